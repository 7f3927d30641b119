/*
 * Carries the display object of a DeviceTypeBean: ten strings in two parallel groups, the ez
 * fields for the EZ pairing page and the ap fields for the AP page. Each group holds add-button
 * text, tip, help-button text, help url and tip icon url. The bean does no checks and fills in no
 * defaults, so any field the cloud leaves out reads as null.
 */
package com.syteno.stencil.bean;

/**
 * The texts, help links and tip icons a device category shows on its EZ and AP pairing pages.
 */
public class DeviceTypeConfigBean {
    private String ezAddBtText;
    private String ezTip;
    private String ezHelpBtText;
    private String ezHelpUrl;
    private String ezTipIconUrl;
    /**
     * The ap group starts here, in the same field order as the ez group above; a new text for one
     * page usually needs its twin here so both pages can be read the same way.
     */
    private String apAddBtText;
    private String apTip;
    private String apHelpBtText;
    private String apHelpUrl;
    private String apTipIconUrl;

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }
}
