package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

/**
 * The camera binding page: the bind progress of IECBindView, and leaving with a result.
 */
public interface ICameraBindView extends IECBindView {
    void exit(int resultCode, Intent data);
}
