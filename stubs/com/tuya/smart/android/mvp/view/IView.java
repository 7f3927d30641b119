// Stand-in for the cloud SDK's MVP view marker (the real SDK is not served).
package com.tuya.smart.android.mvp.view;

public interface IView {
}
