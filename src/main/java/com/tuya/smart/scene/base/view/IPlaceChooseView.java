package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The city list and the city of the current location.
 */
public interface IPlaceChooseView {
    void updatePlaceList(List<PlaceFacadeBean> bean);

    void setLocationCityName(PlaceFacadeBean bean);
}
