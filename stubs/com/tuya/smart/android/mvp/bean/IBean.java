// Stand-in for the cloud SDK's bean marker (the real SDK is not served).
package com.tuya.smart.android.mvp.bean;

public interface IBean {
}
