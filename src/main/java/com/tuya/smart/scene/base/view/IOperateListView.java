package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The value picker of a data point: a list of choices or a number picker.
 */
public interface IOperateListView {
    void showNumPicker(int maxValue, int minValue, int stepValue);

    void setNumPikerDefaultValue(int value);

    void showOperateList(List<String> operteList);

    void setOperatePickerDefaultValue(int value);

    int getOperater();

    void showChooseList(List<OperateBean> beanList);

    void setBarTitle(String name);

    Object getChoose(boolean isValueType);

    void showLocation();

    void setLocationCityName(PlaceFacadeBean bean);

    void hideFinishMenu();

    void setLocationCityName(String name);

    void finishActivity();
}
