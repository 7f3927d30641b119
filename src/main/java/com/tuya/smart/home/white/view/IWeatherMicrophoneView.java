/*
 * Contract for a view that a caller hands weather data and a home tip to show.
 */
package com.tuya.smart.home.white.view;

import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;

public interface IWeatherMicrophoneView {
    void showWeather(WeatherBean weatherBean);
    void showHomeTip(HomeTipBean homeTipBean);
}
