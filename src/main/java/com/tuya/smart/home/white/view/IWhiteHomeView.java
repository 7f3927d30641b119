/*
 * Adds to the home view contract one call that shows or hides a red dot.
 */
package com.tuya.smart.home.white.view;

import com.tuya.smart.home.base.view.IHomeView;

public interface IWhiteHomeView extends IHomeView {
    void setVisibilityOfRedDot(boolean visibility);
}
