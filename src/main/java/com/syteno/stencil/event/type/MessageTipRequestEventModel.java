/*
 * A request for a tip dialog. The config type is fixed when the model is built, and the id, tip
 * and button texts are filled in with setters before the model is posted. The answer is matched
 * back to the request only by the id.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the pairing screen to show a tip dialog; the answer comes back as a
 * MessageTipResponseEventModel with the same id.
 */
public class MessageTipRequestEventModel {
    private final int configType;
    /**
     * Null until setId is called; a response can only be paired with this request once it is set.
     */
    private String id;
    private String tip;
    private String cancelBtTxt;
    private String confirmBtTxt;

    public MessageTipRequestEventModel(int configType) {
        this.configType = configType;
    }

    public int getConfigType() {
        return configType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCancelBtTxt() {
        return cancelBtTxt;
    }

    public void setCancelBtTxt(String cancelBtTxt) {
        this.cancelBtTxt = cancelBtTxt;
    }

    public String getConfirmBtTxt() {
        return confirmBtTxt;
    }

    public void setConfirmBtTxt(String confirmBtTxt) {
        this.confirmBtTxt = confirmBtTxt;
    }
}
