// Stand-in for AMap's RegeocodeQuery (AMap's SDK is not served): the point to name; the stand-in search has its own reach.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
