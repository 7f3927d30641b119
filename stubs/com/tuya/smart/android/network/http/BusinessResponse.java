// Stand-in for the cloud SDK's API response: success flag, error code and message, result text and server time (the real SDK is not served).
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String result;
    private long t;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success != null && success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
