package com.syteno.stencil.bean.scan;

/**
 * A product whose panel and language package are cached ahead: its id, panel UI (ui, uiType "RN" or
 * H5, uiPhase) and the time of its language package (i18nTime, 0 for none).
 */
public class ProductBean {
    private String id;
    private String ui;
    private String uiType;
    private String uiPhase;
    private long i18nTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }
}
