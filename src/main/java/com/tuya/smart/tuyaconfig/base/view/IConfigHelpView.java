/*
 * Adds no methods to IView; implementations only gain this distinct view type.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IConfigHelpView extends IView {
}
