/*
 * Reverse-geocodes a list of points on a background thread and delivers one address entry per
 * input point, in input order, to a listener on the UI thread. geocodeAddresses picks the path
 * from a stored flag. The AMap path issues an asynchronous regeocode query per point and blocks
 * the worker on a latch until that query's callback fires or 20 seconds pass. The Android Geocoder
 * path looks each point up synchronously and restarts the whole list on the AMap path after an
 * IOException. Both paths first convert each GPS coordinate with CoordinateConverter and keep the
 * raw coordinate when conversion fails; no result is delivered if the activity is finishing.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.tuya.smart.android.device.utils.PreferencesUtil;

public class TuyaGeocodeSearch {
    /**
     * Shared between the worker thread and the AMap callback: replaced for each point, counted
     * down by the callback and awaited by the worker, so points are looked up one at a time.
     */
    private CountDownLatch latch;

    public void geocodeWithAmap(final Activity activity, final List<GeoPoint> points, final OnTuyaGeocodeSearchListener listener) {
        // Filled only by the worker thread and handed to the listener after the loop ends; its
        // order matches points.
        final List<GeocodeAddress> result = new ArrayList<>(points.size());

        Thread thread = new Thread(new Runnable() {
            public void run() {
                for (GeoPoint point : points) {
                    // A new one-count latch per point, so the await below waits for this point's
                    // callback only.
                    latch = new CountDownLatch(1);
                    final GeocodeAddress latLonAddress = new GeocodeAddress();
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    // sourceLatLng待转换坐标
                    CoordinateConverter coord = converter.coord(new LatLng(point.latitude, point.longitude));
                    LatLng desLatLng = null;
                    try {
                        // A failed conversion is only logged and leaves desLatLng null, which
                        // selects the raw-coordinate branch.
                        desLatLng = coord.convert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != desLatLng) {
                        latLonAddress.setLatitude(desLatLng.latitude);
                        latLonAddress.setLongitude(desLatLng.longitude);
                    } else {
                        latLonAddress.setLatitude(point.latitude);
                        latLonAddress.setLongitude(point.longitude);
                    }
                    // The query uses the unconverted point with the "gps" coordinate type and a
                    // search radius of 200, so AMap receives the original GPS value while the
                    // entry stores the converted one.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200, "gps");
                    GeocodeSearch geocodeSearch = new GeocodeSearch(TuyaSdk.getApplication());
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                            if (regeocodeResult != null) {
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                if (regeocodeAddress != null) {
                                    String address = regeocodeAddress.getFormatAddress();
                                    if (address != null) {
                                        latLonAddress.setAddress(address);
                                    }
                                    // Parts are concatenated with no separator in the order
                                    // district, township, street, direction, number; a null
                                    // district or township is skipped, and the street parts are
                                    // added only when a StreetNumber exists.
                                    String subAddress = "";
                                    String district = regeocodeAddress.getDistrict();
                                    if (district != null) {
                                        subAddress += district;
                                    }

                                    String township = regeocodeAddress.getTownship();
                                    if (township != null) {
                                        subAddress += township;
                                    }
                                    StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                                    if (null != streetNumber) {
                                        subAddress += streetNumber.getStreet();
                                        subAddress += streetNumber.getDirection();
                                        subAddress += streetNumber.getNumber();
                                    }
                                    latLonAddress.setSubAddress(subAddress);

                                }
                            }
                            // Counted down on every callback, including a null result or address,
                            // so the worker does not wait out the full timeout for a point that
                            // has answered; the result code is not checked.
                            latch.countDown();
                        }

                        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                        }
                    });

                    geocodeSearch.getFromLocationAsyn(query);
                    try {
                        // Waits at most 20 seconds and ignores the return value, so a point that
                        // times out is still added below without an address, and the loop moves on
                        // to the next point.
                        latch.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Added whether or not the lookup filled in the address, keeping one entry per
                    // point.
                    result.add(latLonAddress);
                }

                // Skips delivery when the activity is finishing; the listener is then never
                // called.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            listener.onAddressesLoaded(result);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Produces the same output as geocodeWithAmap but looks addresses up with the platform
     * Geocoder, which is given the converted coordinates rather than the raw point.
     */
    public void geocodeWithSystemGeocoder(final Activity activity, final List<GeoPoint> points, final OnTuyaGeocodeSearchListener listener) {
        final List<GeocodeAddress> result = new ArrayList<>(points.size());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (GeoPoint point : points) {
                    Geocoder mGeocoder = new Geocoder(activity);
                    GeocodeAddress latLonAddress = new GeocodeAddress();
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    // sourceLatLng待转换坐标
                    CoordinateConverter coord = converter.coord(new LatLng(point.latitude, point.longitude));
                    LatLng desLatLng = null;
                    try {
                        desLatLng = coord.convert();
                    } catch (Exception e) {
                    }
                    if (null != desLatLng) {
                        latLonAddress.setLatitude(desLatLng.latitude);
                        latLonAddress.setLongitude(desLatLng.longitude);
                    } else {
                        latLonAddress.setLatitude(point.latitude);
                        latLonAddress.setLongitude(point.longitude);
                    }
                    try {
                        // Takes the first of at most one result; an empty list leaves the entry
                        // without an address.
                        Address addr = mGeocoder.getFromLocation(latLonAddress.latitude, latLonAddress.longitude, 1).get(0);
                        // getMaxAddressLineIndex is -1 when there are no lines, giving size 0 and
                        // an empty detail; lines are joined by single spaces, so "A" and "B"
                        // become "A B".
                        int size = addr.getMaxAddressLineIndex() + 1;
                        String detail = "";
                        for (int i = 0; i < size; i++) {
                            detail += addr.getAddressLine(i);
                            if (i < size - 1) {
                                detail += " ";
                            }
                        }
                        latLonAddress.setAddress(detail);
                        // The sub-address is sub-locality, thoroughfare and sub-thoroughfare
                        // joined by single spaces.
                        latLonAddress.setSubAddress(addr.getSubLocality() + " " + addr.getThoroughfare() + " " + addr.getSubThoroughfare());
                    } catch (IndexOutOfBoundsException e) {
                        // no address for this point
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An I/O failure on any point abandons this run, including entries already
                        // collected, and restarts every point on the AMap path in a new thread;
                        // that path then calls the listener, and this one returns without calling
                        // it.
                        geocodeWithAmap(activity, points, listener);
                        return;
                    }
                    result.add(latLonAddress);
                }

                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressesLoaded(result);
                        }
                    });
                }
            }
        });
        thread.start();

    }

    public void geocodeAddresses(final Activity activity, final List<GeoPoint> points, final OnTuyaGeocodeSearchListener listener) {
        // The flag defaults to false, so the AMap path is used unless "GOOGLE_MAP" has been stored
        // as true.
        if(PreferencesUtil.getBoolean("GOOGLE_MAP", false)){
            geocodeWithSystemGeocoder(activity, points, listener);
        } else {
            geocodeWithAmap(activity, points, listener);
        }
    }

    /**
     * Called at most once per request, on the UI thread, with one entry per input point.
     */
    public interface OnTuyaGeocodeSearchListener {
        void onAddressesLoaded(List<GeocodeAddress> addresses);
    }

    /**
     * Input coordinate, passed to CoordinateConverter as GPS.
     */
    public static class GeoPoint {
        public double latitude;
        public double longitude;
    }

    /**
     * Lookup result: latitude and longitude hold the converted coordinate when conversion
     * succeeded and the input otherwise; address and subAddress stay null when no address was
     * found.
     */
    public static class GeocodeAddress {
        public String address;
        public String subAddress;
        public double latitude;
        public double longitude;

        public void setSubAddress(String subAddress) {
            this.subAddress = subAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

    }
}
