// Stand-in for AMap's RegeocodeAddress (AMap's SDK is not served): a named place.
package com.amap.api.services.geocoder;

/**
 * This stub holds only these four parts; AMap's class also gives province, city and more.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String district;
    private final String township;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String formatAddress, String district, String township, StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.district = district;
        this.township = township;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
