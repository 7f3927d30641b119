/*
 * Pairs each download prompt mode with an int code so the mode can travel through intents as a
 * number; to maps a code back to its mode and returns null for unknown codes.
 */
package com.syteno.stencil.component.update;

/**
 * 下载提示模式
 */
public enum DownloadMode {
    SILENT(1), //静默处理
    NOTIFY(0); //采用通知栏消息提示

    public int type;

    private DownloadMode(int type) {
        this.type = type;
    }

    public static DownloadMode to(int type) {
        for(DownloadMode downloadMode: values()) {
            if (downloadMode.type == type) {
                return downloadMode;
            }
        }
        return null;
    }
}
