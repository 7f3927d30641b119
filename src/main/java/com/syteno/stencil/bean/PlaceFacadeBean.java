/*
 * Holds a city's numeric id and name plus a selection flag for a list of choices, each with a
 * plain getter and setter.
 */
package com.syteno.stencil.bean;

/**
 * A city a scene can take its weather from.
 */
public class PlaceFacadeBean {
    private long cityId;
    private String city;
    /**
     * Starts false until setChoose is called, so a new city begins unselected.
     */
    private boolean choose;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
