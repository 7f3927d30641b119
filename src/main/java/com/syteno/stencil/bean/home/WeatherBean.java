package com.syteno.stencil.bean.home;

/**
 * The weather at the user's place, as the cloud answers: {city, condition}.
 */
public class WeatherBean {
    private String city;
    private String condition;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
