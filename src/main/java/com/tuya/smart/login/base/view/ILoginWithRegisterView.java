package com.tuya.smart.login.base.view;

/**
 * The login entry screen: it offers login and registration.
 */
public interface ILoginWithRegisterView {
}
