// Stand-in for AMap's 2D MapView (AMap's SDK and its map tiles are not served): an empty map area.
package com.amap.api.maps2d;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
