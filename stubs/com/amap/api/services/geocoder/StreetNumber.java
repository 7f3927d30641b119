// Stand-in for AMap's StreetNumber (AMap's SDK is not served): the street part of an address; the
// stand-in's places have none.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private String street;
    private String direction;
    private String number;

    public String getStreet() {
        return street;
    }

    public String getDirection() {
        return direction;
    }

    public String getNumber() {
        return number;
    }
}
