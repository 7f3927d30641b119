package com.tuya.smart.personal.base.model;

/**
 * Model of the personal info screen (see PersonalInfoModel).
 */
public interface IPersonalInfoModel extends IMenuModel {
}
