/*
 * Turns app events into named actions for other providers: each method builds an ActionParams for
 * "PushProvider", "LocationProvider" or "SpeechProvider" with an action name, attaches its
 * arguments as extras and passes it to the inherited runAction, or to runActionForType when a
 * value comes back. No state is kept between calls, so the methods can be called in any order; the
 * provider and action strings and the extra keys are all that ties a call to its handler.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.Map;

public class AppActionBusiness extends ActionBusiness {
    public void initPush() {
        // Sends no extras; initUmeng, unRegisterPush and afterLoginBind follow the same shape with
        // only the action name changed.
        ActionParams actionParams = new ActionParams("PushProvider", "initPush");
        runAction(actionParams);
    }

    public void initUmeng() {
        ActionParams actionParams = new ActionParams("PushProvider", "initUmeng");
        runAction(actionParams);
    }

    public void unRegisterPush() {
        ActionParams actionParams = new ActionParams("PushProvider", "unRegister");
        runAction(actionParams);
    }

    public void afterLoginBind() {
        ActionParams actionParams = new ActionParams("PushProvider", "afterLoginBind");
        runAction(actionParams);
    }

    public void onAppStart(Context context) {
        ActionParams actionParams = new ActionParams("PushProvider", "onAppStart");
        actionParams.putExtra("context", context);
        runAction(actionParams);
    }

    public void onResume(Context context) {
        // The action string is "resume" rather than the method's name, unlike onPause, which sends
        // "onPause".
        ActionParams actionParams = new ActionParams("PushProvider", "resume");
        actionParams.putExtra("context", context);
        runAction(actionParams);
    }

    public void onPageStart(String pageName) {
        ActionParams actionParams = new ActionParams("PushProvider", "onPageStart");
        actionParams.putExtra("pageName", pageName);
        runAction(actionParams);
    }

    public void onPause(Context context) {
        ActionParams actionParams = new ActionParams("PushProvider", "onPause");
        actionParams.putExtra("context", context);
        runAction(actionParams);
    }

    public void onPageEnd(String pageName) {
        ActionParams actionParams = new ActionParams("PushProvider", "onPageEnd");
        actionParams.putExtra("pageName", pageName);
        runAction(actionParams);
    }

    public void trackEvent(Context context, String event) {
        // Sends "event_context"; trackEventWithParams sends "event_context_param" with the same
        // two extras plus the "param" map, so the action name alone tells the two shapes apart.
        ActionParams actionParams = new ActionParams("PushProvider", "event_context");
        actionParams.putExtra("context", context);
        actionParams.putExtra("event", event);
        runAction(actionParams);
    }

    public void trackEventWithParams(Context context, String event, Map<String, String> param) {
        ActionParams actionParams = new ActionParams("PushProvider", "event_context_param");
        actionParams.putExtra("context", context);
        actionParams.putExtra("event", event);
        actionParams.putExtra("param", param);
        runAction(actionParams);
    }

    public void reportThrowable(Context context, Throwable e) {
        ActionParams actionParams = new ActionParams("PushProvider", "error_throwable");
        actionParams.putExtra("throwable", e);
        actionParams.putExtra("context", context);
        runAction(actionParams);
    }

    public void reportError(Context context, String error) {
        // Mirrors reportThrowable but under "error_string", with the message as a String in the
        // "error" extra instead of a Throwable.
        ActionParams actionParams = new ActionParams("PushProvider", "error_string");
        actionParams.putExtra("error", error);
        actionParams.putExtra("context", context);
        runAction(actionParams);
    }

    public LocationBean getLocationBean() {
        ActionParams actionParams = new ActionParams("LocationProvider", "getLocationBean");
        // The result type is fixed by LocationBean.class, so runActionForType hands it back
        // already typed as a LocationBean.
        return runActionForType(actionParams, LocationBean.class);
    }

    public void updateLocation() {
        ActionParams actionParams = new ActionParams("LocationProvider", "updateLocation");
        runAction(actionParams);
    }

    public void initSpeech(Context context) {
        ActionParams actionParams = new ActionParams("SpeechProvider", "initSpeech");
        // The context goes through setContext, not a "context" extra as in the push actions.
        actionParams.setContext(context);
        runAction(actionParams);
    }
}
