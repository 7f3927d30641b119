/*
 * Runs the home screen's background work and tab switching. The constructor queues three delayed
 * handler messages, and handleMessage turns them into work at about 2, 3 and 10 seconds: a
 * message-timestamp request, starting the float window service, and font and product-cache
 * updates. A newer server timestamp is stored per user, flags in GlobalPreferences are set, and a
 * menu-list request is queued on the same handler. Tab changes go through switchTab, which tracks
 * currentTab, and they are also driven by home-page change events from the event bus. The
 * presenter registers on that bus when built and unregisters in onDestroy, which also removes the
 * queued messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.base.view.IHomeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.event.AddDeviceEvent;
import com.syteno.stencil.event.DeviceTypeEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.HomePageChangeEvent;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;
import com.syteno.stencil.event.type.HomePageChangeEventModel;
import com.syteno.stencil.launcher.FloatWindowService;
import com.syteno.stencil.utils.CheckPermissionUtils;

/**
 *
 * 处理首页业务
 *
 */
public class HomePresenter extends BasePresenter implements AddDeviceEvent, DeviceTypeEvent, HomePageChangeEvent {

    protected IHomeView view;
    protected Activity activity;
    /**
     * Starts at -1 so the first switchTab call with any real index runs, and view.offItem is then
     * given -1.
     */
    protected int currentTab = -1;

    private BusinessRequestHelper businessRequest;
    /**
     * These four values are handler message codes, read back as msg.what in handleMessage, so they
     * must stay distinct.
     */
    private static final int SHOW_NEW_BIRD_START = 9878;
    private static final int GET_MENU_LIST_START = 9877;
    private static final int GET_TIME_STAMP_START = 9876;
    private static final int CHECK_FONT_VERSION = 9879;

    private FontUpdater speechController;

    public HomePresenter(IHomeView view, Activity activity) {
        super(activity);
        this.view = view;
        this.activity = activity;
        TuyaSdk.getEventBus().register(this);
        businessRequest = new BusinessRequestHelper();
        // The delays spread the start-up work out: timestamp at 2 s, float window at 3 s, font and
        // cache check at 10 s after construction.
        mHandler.sendEmptyMessageDelayed(GET_TIME_STAMP_START, 2000L);
        mHandler.sendEmptyMessageDelayed(SHOW_NEW_BIRD_START, 3000L);
        mHandler.sendEmptyMessageDelayed(CHECK_FONT_VERSION, 10000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            case GET_TIME_STAMP_START: {
                requestMessageStamp();
                break;
            }
            case GET_MENU_LIST_START: {
                new ProviderActionBusiness().getMenuList();
                break;
            }
            case SHOW_NEW_BIRD_START: {
                // The service starts only when both the saved panel setting is true and the
                // float-window permission is granted; otherwise nothing happens.
                if (GlobalPreferences.getBoolean("conf_is_launcher_panel_open") && CheckPermissionUtils.hasFloatWindowPermission(activity)) {
                    Intent intent = new Intent(activity, FloatWindowService.class);
                    activity.startService(intent);
                }
                break;
            }
            case CHECK_FONT_VERSION: {
                // Kept in a field so onDestroy can cancel a font check that is still running.
                speechController = new FontUpdater(activity);
                speechController.checkFontVersion();
                //productCache
                ProductCacheManager.getInstance().startDownload();
            }
            // falls through to the default handling
            default:
                // Cases that break early keep result true; only unknown codes and the font-check
                // case take super's result.
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending request callbacks from the helper are dropped here, after the base class
        // cleanup.
        businessRequest.onDestroy();
        if (speechController != null) {
            speechController.cancel();
        }
        // Removing queued start-up messages stops them from firing on a destroyed screen if it
        // closes within the first 10 seconds.
        mHandler.removeMessages(GET_TIME_STAMP_START);
        mHandler.removeMessages(SHOW_NEW_BIRD_START);
        mHandler.removeMessages(CHECK_FONT_VERSION);

        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 获取留言校验时间戳
     */
    private void requestMessageStamp() {
        businessRequest.getMessageTimeStamp(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long timestamp, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long timestamp, String apiName) {
                // The stored value has the form uid#timestamp, as written by saveMessageStamp.
                String userLastStamp = GlobalPreferences.getString("message_user_time_stamp");
                long lastStamp = 0;
                if (!TextUtils.isEmpty(userLastStamp)) {
                    String[] stamps = userLastStamp.split("#");
                    if (stamps.length == 2) {
                        String uid = stamps[0];
                        // A stamp saved under another user is ignored, so lastStamp stays 0 and
                        // any positive server timestamp counts as new; for example, stored u1#100
                        // for user u1 with server value 150 leads to a save.
                        if (TuyaUser.getUserInstance().getUser().getUid().equals(uid)) {
                            lastStamp = Long.valueOf(stamps[1]);
                        }
                    }
                }
                if (timestamp > lastStamp) {
                    saveMessageStamp(timestamp);
                }
            }
        });
    }

    protected void saveMessageStamp(Long timestamp) {
        // The user's uid is stored with the stamp so a later check by a different account does not
        // reuse it.
        String userTimeStamp = TuyaUser.getUserInstance().getUser().getUid() + "#" + timestamp;
        GlobalPreferences.putString("message_user_time_stamp", userTimeStamp);
        GlobalPreferences.putBoolean("message_has_new", true);
        GlobalPreferences.putBoolean("home_center_tab_has_new", true);
        EventSender.sendUIUpdateRequest();
        // The menu list is only requested after a newer timestamp is found, through the same
        // handler as the start-up work.
        mHandler.sendEmptyMessage(GET_MENU_LIST_START);
    }

    public void showPersonalTab() {
        switchTab(2, true);
    }

    public void showDeviceTab() {
        switchTab(0, true);
    }

    /**
     * A missing or empty TAB_FRGMENT extra gives tab 0; otherwise the extra is parsed as an int.
     */
    public int getTabIndex(Intent intent) {
        String v = intent.getStringExtra("TAB_FRGMENT");
        int index = 0;
        if (!TextUtils.isEmpty(v)) {
            index = Integer.valueOf(v);
        }
        return index;
    }

    /**
     * Asking for the tab that is already current does nothing, so repeated events don't replay the
     * view's switch.
     */
    public void switchTab(int index, boolean animate) {
        if (index != currentTab) {
            view.offItem(currentTab);
            view.onItem(index, animate);
            currentTab = index;
        }
    }

    @Override
    public void onEvent(AddDeviceEventModel model) {
        // Only events whose source is "1" are acted on; all others are ignored.
        if (model.getSource().equals("1")) {
            new ProviderActionBusiness().afterAddDevice(activity, model.getBean().getDevId());
        }
    }

    @Override
    public void onEvent(DeviceTypeEventModel model) {
        if (model.getSource().equals("1")) {
            new ProviderActionBusiness().afterCategorySelect(activity, model.getWrapper());
        }
    }

    @Override
    public void onEvent(HomePageChangeEventModel model) {
        int tab = model.getTab();
        // Tab values other than the personal and device-list constants are ignored.
        if (tab == HomePageChangeEventModel.TAB_PERSONAL) {
            showPersonalTab();
        } else if (tab == HomePageChangeEventModel.TAB_DEV_LIST) {
            showDeviceTab();
        }
    }
}
