/*
 * Base multidex Application that keeps itself in a static field in onCreate, so getInstance
 * returns null before then; subclasses register routes in initRoute.
 */
package com.tuya.smart.router;

import android.support.multidex.MultiDexApplication;

import unnamed.Router;

public abstract class RouterApp extends MultiDexApplication {

    private static RouterApp context;

    public static RouterApp getInstance() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public abstract void initRoute(Router router);
}
