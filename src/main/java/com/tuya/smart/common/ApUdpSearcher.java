package com.tuya.smart.common;

import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.config.TuyaConfig;
import com.tuya.smart.security.device.link.BaseECSearch;

import java.util.List;

/**
 * AP pairing's search: the device on whose hotspot the phone is gets the Wi-Fi and the token, joins
 * that Wi-Fi and announces itself on the LAN; each gateway heard is reported to the listener.
 */
public class ApUdpSearcher extends BaseECSearch {
    private final APConfigBuilder configBuilder;
    private ActiveTokenBean token;

    public ApUdpSearcher(APConfigBuilder builder) {
        super(builder.getContext());
        configBuilder = builder;
    }

    public void init(ActiveTokenBean token) {
        this.token = token;
    }

    public void search() {
        List<String> heard = TuyaConfig.getAPInstance().startConfig(configBuilder.getTargetSSID(),
                configBuilder.getTargetSSIDPasswd(), token.getToken());
        for (final String gwId : heard) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (searchListener != null) {
                        searchListener.onActiveGW(gwId);
                    }
                }
            });
        }
    }
}
