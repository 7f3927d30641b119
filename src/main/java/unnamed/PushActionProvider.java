/*
 * Handles named actions by forwarding push setup and teardown to PushHelper and push start to
 * PushAgent. Analytics lifecycle, page, event and error calls go to MobclickAgent. Names not in
 * the switch do nothing, and a null action name throws at the switch.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

public class PushActionProvider extends ActionProvider {
    @Override
    public String getName() {
        return "PushProvider";
    }

    @Override
    public void dispatchAction(ActionParams actionParams) {
        L.d("PushProvider", actionParams.getActionName());
        switch (actionParams.getActionName()) {
            case "afterLoginBind":
                PushHelper.getInstance().refreshPush();
                break;
            case "unRegister":
                PushHelper.getInstance().unregisterPush();
                break;
            case "initPush":
                PushHelper.getInstance().initPushChannel();
                break;
            case "initUmeng":
                PushHelper.getInstance().initUmeng2();
                break;
            case "onAppStart":
                PushAgent.getInstance(actionParams.getContext()).onAppStart();
                break;
            case "resume":
                // Unlike the other lifecycle cases, the context comes from the "context" extra
                // instead of getContext.
                Context resumeContext = (Context) actionParams.getExtra("context");
                MobclickAgent.onResume(resumeContext);
                break;
            case "onPageStart":
                // Page start and page end both read the name from the "pageName" extra, so a
                // matching pair passes the same value.
                String pageName = (String) actionParams.getExtra("pageName");
                MobclickAgent.onPageStart(pageName);
                break;
            case "onPause":
                MobclickAgent.onPause(actionParams.getContext());
                break;
            case "onPageEnd":
                String pageEnd = (String) actionParams.getExtra("pageName");
                MobclickAgent.onPageEnd(pageEnd);
                break;
            case "exit":
                MobclickAgent.onKillProcess(actionParams.getContext());
                break;
            case "event_context":
                // Event cases read the event id from "event", attributes from "param" as a Map and
                // a count from "value" as an Integer; an extra of the wrong type fails its cast.
                MobclickAgent.onEvent(actionParams.getContext(), (String) actionParams.getExtra("event"));
                break;
            case "event_context_param":
                MobclickAgent.onEvent(actionParams.getContext(), (String) actionParams.getExtra("event"), (Map) actionParams.getExtra("param"));
                break;
            case "event_context_param_value":
                MobclickAgent.onEventValue(actionParams.getContext(), (String) actionParams.getExtra("event"), (Map) actionParams.getExtra("param"), (Integer) actionParams.getExtra("value"));
                break;
            case "error_throwable":
                // An error arrives either as a Throwable under "throwable" or as text under
                // "error".
                MobclickAgent.reportError(actionParams.getContext(), (Throwable) actionParams.getExtra("throwable"));
                break;
            case "error_string":
                MobclickAgent.reportError(actionParams.getContext(), (String) actionParams.getExtra("error"));
                break;
        }
    }
}
