/*
 * Wraps one gateway seen from two sources, a cloud GwBean and a local HgwBean, plus its devices in
 * devMap keyed by String; the status and id methods accept either bean being null.
 */
package com.tuya.smart.android.device.bean;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.IBean;
import com.tuya.smart.security.hardware.enums.ActiveEnum;

import java.util.HashMap;
import java.util.Map;

public class GwWrapperBean implements IBean {

    public GwBean gwBean;
    public HgwBean hgwBean;
    public Map<String, DevWrapperBean> devMap = new HashMap<>();

    public GwBean getGwBean() {
        return gwBean;
    }

    public void setGwBean(GwBean gwBean) {
        this.gwBean = gwBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public Map<String, DevWrapperBean> getDevMap() {
        return devMap;
    }

    public void setDevMap(Map<String, DevWrapperBean> devMap) {
        this.devMap = devMap;
    }
    
    public boolean isOnline(){
        // The gateway counts as online when either local control or cloud status holds.
        return isIntranetControl()||isCloudOnline();
    }
    
    public boolean isIntranetControl(){
        // Local control needs an hgwBean whose active value equals ACTIVED's type.
        return hgwBean != null && ActiveEnum.ACTIVED.getType() == hgwBean.getActive();
    }
    
    public boolean isCloudOnline(){
        return gwBean != null && gwBean.getIsOnline();
    }
    
    public String getGwId(){
        // The cloud bean's id wins; the local id is used only when gwBean is null, and null is
        // returned when both are null.
        return gwBean==null?hgwBean==null?null:hgwBean.getGwId() : gwBean.getGwId();
    }

    public boolean isEncrypt() {
        // Encryption is reported only from the local bean, so without hgwBean this is false.
        return hgwBean != null && hgwBean.isEncrypt();
    }

}
