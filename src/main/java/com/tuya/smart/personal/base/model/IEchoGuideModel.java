package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Model of the voice assistant guide.
 */
public interface IEchoGuideModel extends IModel {
}
