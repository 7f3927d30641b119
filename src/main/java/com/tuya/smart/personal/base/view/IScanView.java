/*
 * Scan screen view that can release the camera and close itself.
 */
package com.tuya.smart.personal.base.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IScanView extends IView {
    void releaseCamera();

    void finishActivity();
}
