/*
 * Maps a controller key found in a push message to the notifier class that handles it.
 */
package com.tuya.smart.push.notify.parser;

import unnamed.AboutNotifier;
import unnamed.BrowserNotifier;
import unnamed.LinkNotifier;

/**
 * 通知解析器key映射
 */

public enum NotifyEnum {
    BROWSER("browser", BrowserNotifier.class),
    MESSAGE("message", LinkNotifier.class),
    SYSTEM("system", AboutNotifier.class);


    private String controller;
    private Class<?> clazz;

    NotifyEnum(String controller, Class<?> clazz) {
        this.controller = controller;
        this.clazz = clazz;
    }

    /**
     * Does a linear, case-sensitive exact match on the key, returning null for a null or unknown
     * key, so callers must check the result.
     */
    public static NotifyEnum to(String controller) {
        if (controller != null) {
            NotifyEnum[] controllerEnums = values();
            for (NotifyEnum c : controllerEnums) {
                if (c.getController().equals(controller)) {
                    return c;
                }
            }
        }
        return null;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getController() {
        return controller;
    }
}
