/*
 * Stores an update package's download and install stage as an int code; to looks a stage up by its
 * code and returns null for codes not listed.
 */
package com.syteno.stencil.component.update;

/**
 * 下载完成状态,是下载完成状态，非进度状态
 */
public enum DownloadStatusEnum {

    INIT(0),
    DOWNLOADING(1),
    DOWNLOADED(2),
    INSTALLED(3),
    INSTALLING(4);

    public int type;

    private DownloadStatusEnum(int type) {
        this.type = type;
    }

    public static DownloadStatusEnum to(int type) {
        for(DownloadStatusEnum value: values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
