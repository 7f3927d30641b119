package com.syteno.stencil.sqlite.config;

/**
 * @ClassName: DBConfig
 * @Description: 数据库配置信息
 */
public class DBConfig {

    /** 数据库名 */
    public static final String COMMON_DB_NAME = "tuya_common.db";

    /** 数据库版本 */
    public static final int COMMON_DB_VERSION = 1;
}
