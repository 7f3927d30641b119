/*
 * Maps personal-center screens to route names and answers actions sent to "PersonalProvider". Two
 * actions return voice-assistant URLs as string responses, one returns a new personal center
 * fragment, and two start gesture verification or post a menu event. Every switch sends names it
 * does not handle to the ActionProvider superclass, and dispatchAction calls the superclass after
 * every action, including the ones it handles itself.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.DeviceInfoActivity;
import com.tuya.smart.personal.base.activity.ENVActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.MessageActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.ScanForCameraPermissionActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.activity.TasteCenterActivity;
import com.tuya.smart.personal.base.activity.share.DevShareEditActivity;
import com.tuya.smart.personal.base.activity.share.DevSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.SelectShareDevsActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordGuideActivity;
import com.tuya.smart.personal.white.fragment.WhitePersonalCenterFragment;

/**
 * 路由分发
 */
public class PersonalActionProvider extends ActionProvider {

    @Override
    public String getName() {
        // Must match the provider string that callers put in ActionParams.
        return "PersonalProvider";
    }

    /**
     * 注册路由
     */
    @Override
    protected void registerRoutes() {
        // Sixteen route names are mapped to activity classes. Callers look screens up by these
        // exact strings.
        addRoute("scan", ScanForCameraPermissionActivity.class);
        addRoute("gesture_guide", GesturePasswordGuideActivity.class);
        addRoute("change_gesture", GesturePasswordActivity.class);
        addRoute("env", ENVActivity.class);
        addRoute("friend", SharedActivity.class);
        addRoute("helpAndFeedBack", FeedbackActivity.class);
        addRoute("about", AboutActivity.class);
        addRoute("messageCenter", MessageActivity.class);
        addRoute("experience", TasteCenterActivity.class);
        addRoute("add_feedback", AddFeedbackActivity.class);
        addRoute("personal_info", PersonalInfoActivity.class);
        addRoute("dev_share_edit", DevShareEditActivity.class);
        addRoute("dev_shared_member_add", DevSharedMemberAddActivity.class);
        addRoute("addNewFriend", SelectShareDevsActivity.class);
        addRoute("goto_deviceinfo", DeviceInfoActivity.class);
        addRoute("setting", SettingActivity.class);
    }

    /**
     * 处理行为
     */
    @Override
    public ActionResponse handleAction(ActionParams actionParams) {
        L.d("PersonalProvider", actionParams.getActionName());
        ActionResponse response;
        switch (actionParams.getActionName()) {
            // API
            case "getEchoUrl":
                // The title extra must be a String or null. The response is built from the URL and
                // the same params.
                response = ActionResponse.buildStringResponse(VoiceAssistantUrls.getEchoUrl((String) actionParams.getExtra("title")), actionParams);
                break;
            case "getGoogleUrl":
                // This action is served by the nest URL getter.
                response = ActionResponse.buildStringResponse(VoiceAssistantUrls.getNestUrl((String) actionParams.getExtra("title")), actionParams);
                break;
            default:
                // Unknown action names go to the superclass handling.
                response = super.handleAction(actionParams);
                break;
        }

        return response;
    }

    /**
     * 返回行为对应的对象，如 Fragment
     */
    @Override
    public Object getActionResult(ActionParams actionParams) {
        Object object;
        switch (actionParams.getActionName()) {
            case "newPersonalFragmentIntance":
                // Hands back the fragment itself as a plain Object, not wrapped in an
                // ActionResponse.
                object = WhitePersonalCenterFragment.newInstance();
                break;
            default:
                object = super.getActionResult(actionParams);
                break;
        }

        return object;
    }

    @Override
    public void dispatchAction(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "checkGesturePasssword":
                // 校验手势
                if (GesturePasswordUtil.isGestureSet() && GesturePasswordUtil.isGestureEnabled()) {
                    GesturePasswordUtil.startVerifyActivity(actionParams.getContext(), (int) actionParams.getExtra("requestId"));
                }
                break;
            case "getMenuList":
                // Only posts an event and returns nothing to the caller.
                NotifyEventSender.postEvent();
                break;
            default:
                break;
        }
        // Runs after every action, including the two cases handled above.
        super.dispatchAction(actionParams);
    }

}
