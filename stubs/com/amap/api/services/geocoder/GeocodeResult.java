// Stand-in for AMap's GeocodeResult (AMap's SDK is not served): forward lookups are not made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
