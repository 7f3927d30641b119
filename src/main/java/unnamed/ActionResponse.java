/*
 * Wraps the outcome of an action for its caller. The constructor copies the provider and action
 * names from the request, and the static builders mark the response successful, stamp the current
 * time in milliseconds and store the result as a string.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class ActionResponse {

    /**
     * Boxed, so it stays null until a builder or setSuccess assigns it.
     */
    private Boolean success;
    private String result;
    private String actionName;
    private String errorCode;
    private String errorMsg;
    private String providerName;
    private long timestamp;

    /**
     * Only the two names are copied; success, result and the error fields stay null and timestamp
     * stays 0, which is how Router builds its provider-not-found response.
     */
    public ActionResponse(ActionParams actionParams) {
        actionName = actionParams.getActionName();
        providerName = actionParams.getProviderName();
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static ActionResponse buildResponse(Object result, ActionParams actionParams) {
        ActionResponse actionResponse;

        if (result instanceof String) { //如果返回的是String, 就直接作为resopnse的结果, 不用在json一下
            actionResponse = buildStringResponse((String) result, actionParams);
        } else {
            actionResponse = new ActionResponse(actionParams);
            actionResponse.setSuccess(true);
            actionResponse.setTimestamp(System.currentTimeMillis());
            // Any other result, such as a map or bean, is serialized with fastjson, so a reader
            // must parse the JSON back, as BizResponseUtils.parseResult does.
            actionResponse.setResult(JSONObject.toJSONString(result));
        }

        return actionResponse;
    }

    public static ActionResponse buildStringResponse(String result, ActionParams actionParams) {
        ActionResponse actionResponse = new ActionResponse(actionParams);
        actionResponse.setSuccess(true);
        actionResponse.setTimestamp(System.currentTimeMillis());
        actionResponse.setResult(result);
        return actionResponse;

    }

}
