/*
 * Exposes the AMap 2D MapView as its own view class, built from a Context only.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.content.Context;

import com.amap.api.maps2d.MapView;

public class TYRCTMapView extends MapView {
    public TYRCTMapView(Context context) {
        super(context);
    }
}
