// Stand-in for AMap's GeocodeSearch (AMap's servers can't be had): a reverse lookup names the point
// after the nearest of the cloud stand-in's "cities" within 50 km ("Berlin, DE"); farther from all
// of them the answer has no address. Answers come on a worker thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.TuyaCloud;

public class GeocodeSearch {
    private static final double MAX_KM = 50;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(nearestCity(query)), 1000);
                }
            }
        }).start();
    }

    private static RegeocodeAddress nearestCity(RegeocodeQuery query) {
        JSONObject nearest = null;
        double best = MAX_KM;
        for (Object o : TuyaCloud.getInstance().list("cities")) {
            JSONObject city = (JSONObject) o;
            double km = distanceKm(query.point.getLatitude(), query.point.getLongitude(),
                    city.getDoubleValue("lat"), city.getDoubleValue("lon"));
            if (km <= best) {
                best = km;
                nearest = city;
            }
        }
        if (nearest == null) {
            return null;
        }
        String name = nearest.getString("city");
        return new RegeocodeAddress(name + ", " + nearest.getString("countryCode"), name, null, null);
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
