/*
 * Drives the page shown after devices are bound. On construction, and on each status-1 config
 * event, it rebuilds the list from the bound devices and errors held by DeviceConfigManager and
 * toggles the share button. Each rebuild also starts a timed sequence on the presenter's handler:
 * message 1 after one second shows the config-ok animation, then message 2 after 1.4 more seconds
 * shows the configuring animation. It also offers renaming through an input dialog, navigation to
 * member sharing and static animation helpers. It registers with the SDK event bus in the
 * constructor; onDestroy unregisters it, stops the current config and clears pending messages.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定成功页面
 */

public class BindDeviceSuccessPresenter extends BasePresenter implements DeviceConfigStatusEvent {
    private final IBindDeviceSuccessView bindView;
    private final Context context;

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.bindView = view;
        // Registering before the first refresh means status events from now on also rebuild the
        // list; onDestroy must undo this registration.
        TuyaSdk.getEventBus().register(this);
        // Builds the initial list from whatever DeviceConfigManager already holds, which also
        // schedules the first animation message.
        refreshDeviceList(DeviceConfigManager.getInstance().getDevices(), DeviceConfigManager.getInstance().getErrors());
    }

    /**
     * Opens an input dialog prefilled with the current name; cancelling does nothing, and the
     * callback only runs after the rename succeeds on the device.
     */
    public void showRenameDialog(final String devId, String devname, final ISuccessCallback callback) {
        DialogUtil.simpleInputDialog(context, context.getString(R.string.rename), devname, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String inputText) {
                int limitCountId = R.integer.change_device_name_limit;
                int limit = context.getResources().getInteger(limitCountId);
                int limitTipId = R.string.ty_modify_device_name_length_limit;
                // Names longer than the integer resource limit get a toast and are not sent, while
                // a name exactly at the limit is accepted; if the resource held 20, a 21-character
                // name would be refused.
                if (inputText.length() > limit) {
                    ToastUtil.showToast(context, limitTipId);
                } else {
                    renameDevice2(devId, inputText, callback);
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    /**
     * Renames through a new TuyaDevice for the id; a failure shows the SDK error text after the
     * fail string, and a success passes the new name to the optional callback before the success
     * toast.
     */
    private void renameDevice2(String devId, final String titleName, final ISuccessCallback callback) {
        TuyaDevice device = new TuyaDevice(devId);
        device.renameDevice(titleName, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                ToastUtil.showToast(context, context.getString(R.string.success));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 starts the config-ok animation and queues message 2; message 2 switches to the
        // configuring animation; every message is still passed to the base handler.
        switch (msg.what){
            case 1:
                //配网成功
                handleConfigOk();
                break;
            case 2:
                //配网成功已经到下个阶段
                bindView.showConfigingAnimation();
                break;
            default:
                //do nothing
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Opens the member-add page for the given device ids; context must be an Activity or the cast
     * throws ClassCastException.
     */
    public void startShareMemberAdd(ArrayList<String> devIds) {
        Intent intent = new Intent(context, RouteManager.getInstance().getActivityClass("dev_shared_member_add"));
        intent.putStringArrayListExtra("intent_devids", devIds);
        ActivityNavigator.navigate((Activity) context, intent, 0, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logInLocal("BindDeviceSuccessPresenter", "onEventMainThread onDestroy");
        // Stops the config run in DeviceConfigManager and removes queued messages 1 and 2 so no
        // animation callback reaches a destroyed view.
        DeviceConfigManager.getInstance().stopCurrent();
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 用已绑定和失败的设备刷新列表
     */
    private void refreshDeviceList(List<GwDevResp> devIds,
                                   List<ConfigErrorRespBean> errorRespBeanList) {
        L.logInLocal("BindDeviceSuccessPresenter", "updateList devIds:" + JSONObject.toJSONString(devIds));
        // Counts only bound devices; failures are listed too but never count toward enabling
        // sharing, and a null device list would throw in the loop below.
        int usefulDeviceCount = 0;
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();
        for (GwDevResp gwDevResp : devIds) {
            DevConfigFacadeBean bean = new DevConfigFacadeBean();
            bean.setDevId(gwDevResp.getGwId());
            bean.setIconUrl(gwDevResp.getIconUrl());
            bean.setName(gwDevResp.getName());
            devConfigFacadeBeen.add(bean);
            usefulDeviceCount++;
        }
        // Failed entries are appended after the bound ones and carry the error message as their
        // fail status; a null error list adds nothing.
        if (errorRespBeanList != null) {
            for (ConfigErrorRespBean respBean : errorRespBeanList) {
                DevConfigFacadeBean bean = new DevConfigFacadeBean();
                bean.setName(respBean.getName());
                bean.setFailStatus(respBean.getErrorMsg());
                bean.setIconUrl(respBean.getIcon());
                bean.setDevId(respBean.getId());
                devConfigFacadeBeen.add(bean);
            }
        }
        // Sharing is enabled when at least one device is bound, for example two bound and one
        // failed enables it, while zero bound and three failed disables it.
        if (usefulDeviceCount > 0) {
            bindView.enableShareButton();
        } else {
            bindView.disableShareButton();
        }
        // Each refresh queues another message 1, so the ok animation replays one second after
        // every list update.
        mHandler.sendEmptyMessageDelayed(1, 1*1000);
        bindView.updateDevList(devConfigFacadeBeen);
    }

   	/**
   	 * Shows the ok animation, then queues message 2 for 1400 ms later so the configuring animation
   	 * follows it.
   	 */
   	private void handleConfigOk(){
        bindView.showConfigOkAnimation();
        //1.4秒后显示正在配网动画
        mHandler.sendEmptyMessageDelayed(2, 1400);
    }

    /**
     * Scales the view from 0.6 to 1.2 on both axes over 700 ms, then the end listener settles it
     * from 1.2 back to 1.0 over 500 ms, giving a single overshoot pulse.
     */
    public static void pulseAnimation(View pulseView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator enlargeAnimationX = ObjectAnimator.ofFloat(pulseView, "scaleX", 0.6f,
                1.2f);
        ObjectAnimator enlargeAnimationY = ObjectAnimator.ofFloat(pulseView, "scaleY", 0.6f,
                1.2f);
        final ObjectAnimator reduceAnimationX = ObjectAnimator.ofFloat(pulseView, "scaleX", 1.2f,
                1.0f);
        final ObjectAnimator reduceAnimationY = ObjectAnimator.ofFloat(pulseView, "scaleY", 1.2f,
                1.0f);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A separate set is built here so the reduce animators only start once the enlarge
                // phase has ended.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(reduceAnimationX).with(reduceAnimationY);
                animatorSet.setDuration(500);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.play(enlargeAnimationX).with(enlargeAnimationY);
        animatorSet.setDuration(700);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Attaches a combined fade-out and enlarge set, sharing one accelerating interpolator, to the
     * device icon view and starts the Wi-Fi frame animation on the image.
     */
    public static void playWifiAnimation(Context context, View deviceIconView, ImageView image) {
        Animation enlargeanimation = AnimationUtils.loadAnimation(context,
                R.anim.enlarganim);
        Animation alphaAnimation = AnimationUtils.loadAnimation(context,
                R.anim.alpha_out);

        // 透明度  渐变的动画集合
        AnimationSet animationset = new AnimationSet(true);

        // 设定插值器
        animationset.setInterpolator(new AccelerateInterpolator());

        animationset.addAnimation(alphaAnimation);
        animationset.addAnimation(enlargeanimation);
        enlargeanimation.reset();
        deviceIconView.setAnimation(animationset);
        startWifiAnimationList(image);
    }

    /**
     * Replaces the image with the frame list and starts it; the cast assumes the resource is an
     * animation-list drawable.
     */
    public static void startWifiAnimationList(ImageView image) {
        image.setImageResource(R.drawable.wifi_animationlist);
        AnimationDrawable anim = (AnimationDrawable) image.getDrawable();
        anim.start();
    }

    /**
     * 处理添加动作
     */
    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel event) {
        // Only status 1 triggers a rebuild from DeviceConfigManager; other statuses are ignored.
        switch (event.getStatus()) {
            case 1:
                refreshDeviceList(DeviceConfigManager.getInstance().getDevices(),
                        DeviceConfigManager.getInstance().getErrors());
                break;
            default:
                break;
        }
    }
}
