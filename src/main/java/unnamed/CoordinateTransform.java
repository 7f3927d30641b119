/*
 * Converts latitude and longitude between WGS-84 and GCJ-02. wgsToGcj computes an offset from
 * transformLat and transformLon and scales it to degrees with the ellipsoid constants. gcjToWgs
 * reverses this approximately by applying the same forward offset once and reflecting it. Points
 * outside a rough China bounding box pass through unchanged in both directions, and results come
 * back as LatLng2 pairs.
 */
package unnamed;

public class CoordinateTransform {
    //圆周率转换量
    public static double pi = 3.14159265358979324;
    //长半轴
    public static double earthRadius = 6378245.0;
    //第一偏心率平方
    public static double eccentricity = 0.00669342162296594323;

    /**
     * 火星坐标系 (GCJ-02) 转换为  WGS-84（GPS坐标系）
     */
    public static LatLng2 gcjToWgs(double lat, double lon) {
        // This is a single-step inverse, wgs ≈ 2·gcj − f(gcj). Its error is how much the offset
        // changes between the two points, which is small because the offset varies slowly across a
        // few hundred metres.
        LatLng2 gps = wgsToGcj(lat, lon);
        double lontitude = lon * 2 - gps.getLon();
        double latitude = lat * 2 - gps.getLat();
        return new LatLng2(latitude, lontitude);
    }

    /**
     * 判断经纬度是否超出中国
     *
     * @return true超出，false没有出去
     */
    public static boolean isOutOfChina(double lat, double lon) {
        // This is a plain rectangle, not a border. For example, lat 22.3, lon 114.2 falls inside
        // and gets shifted.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    /**
     * 地球坐标(WGS-84) 转换成 火星坐标（GCj-02）
     */
    public static LatLng2 wgsToGcj(double lat, double lon) {
        if (isOutOfChina(lat, lon)) {//判断是否在国内
            return new LatLng2(lat, lon);
        }
        // The offsets are measured from a reference point at 35°N, 105°E. The scaling below treats
        // them as metres.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic = 1 − e²·sin²φ. Then a(1−e²)/magic^1.5 is the meridian radius of curvature and
        // a/√magic the prime-vertical radius, and dividing by these turns metres into degrees of
        // latitude and longitude.
        magic = 1 - eccentricity * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricity)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new LatLng2(mgLat, mgLon);
    }

    public static double transformLat(double x, double y) {
        // gcjToWgs calls this same polynomial-plus-sine function, so changing any coefficient
        // shifts both directions.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }


    /**
     * A mutable latitude/longitude pair. toString gives "lat,lon" with no space.
     */
    public static class LatLng2 {
        private double lat;
        private double lon;

        public LatLng2(double wgLat, double wgLon) {
            setLat(wgLat);
            setLon(wgLon);
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double wgLat) {
            lat = wgLat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double wgLon) {
            lon = wgLon;
        }

        public String toString() {
            return lat + "," + lon;
        }
    }


}
