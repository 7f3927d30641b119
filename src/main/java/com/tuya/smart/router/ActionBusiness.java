package com.tuya.smart.router;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.Router;

/**
 * 通过路由的方式，来执行
 */
public class ActionBusiness {

    /**
     * Base for classes that run actions through the shared Router rather than calling modules
     * directly.
     */
    protected void runAction(ActionParams actionParams) {
        Router.getInstance().dispatchAction(actionParams);
    }

    protected <T> T runActionForType(ActionParams actionParams, Class<T> tClass) {
        return Router.getInstance().executeAction(actionParams, tClass);
    }

    /**
     * The cast is unchecked; a wrong T fails only where the caller uses the result. Exceptions
     * from the call are printed and give null.
     */
    protected <T> T runActionForResult(ActionParams actionParams) {
        T t = null;
        try {
            t = (T) Router.getInstance().invokeAction(actionParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 结果返回 {@link ActionResultListener#onResult(ActionResponse, Object, String)}
     */
    public interface ActionResultListener<T> {
        void onResult(ActionResponse response, T result, String api);
    }
}
