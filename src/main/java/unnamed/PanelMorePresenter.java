/*
 * Base presenter for the "more" screens. It reads the panel type, device id, name, BLE uuid and
 * group id from the launching intent, asks the menu model for rows and pushes them to the view.
 * Subclasses and async callbacks post handler codes that this class turns into toasts, menu
 * rebuilds, or exits whose result tells the caller whether the name changed and whether to close
 * as well. Type 4 differs: its menu waits for a share-info lookup and shows the sharer's name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.model.IPanelMoreModel;
import com.tuya.smart.panel.base.view.IPanelMoreView;

public abstract class PanelMorePresenter extends BasePresenter {
    protected Context context;
    protected IPanelMoreView view;
    protected IPanelMoreModel model;
    private int panelType;
    protected String devId;
    protected long groupId;
    protected String panelName;
    /**
     * Snapshot of the name at launch; exit compares panelName against it to report a rename.
     */
    private String initialName;
    protected String bleUuid;

    public PanelMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
        this.context = context;
        this.view = view;
        model = new PanelMoreMenuModel(context);

        panelType = activityData.getIntExtra("extra_panel_more_panel", -1);
        String inputDevId = activityData.getStringExtra("extra_panel_dev_id");
        devId = inputDevId;
        panelName = activityData.getStringExtra("extra_panel_name");
        initialName = panelName;
        bleUuid = activityData.getStringExtra("extra_panel_ble_uuid");
        groupId = activityData.getLongExtra("extra_panel_group_id", -1);

        // Runs during construction, before any subclass constructor body. For type 4 it starts the
        // share-info query instead of building the menu at once.
        refreshItems();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                ToastUtil.showToast(context, msg.arg1);
                break;
            case 1012:
                Result result = (Result) msg.obj;
                // A rename stores the new name, so the next menu build and exit both use it.
                panelName = (String) result.getObj();
                refreshItems();
                break;
            case 1013:
                exitAndRefresh();
                break;
            case 1014:
                exit();
                break;
            case 1015:
                Result result1 = (Result) msg.obj;
                ShareInfoBean shareModel = (ShareInfoBean) result1.getObj();
                // The type 4 menu is built with the sharer's name in place of panelName.
                view.updateItemList(model.getMenuList(context, devId, panelType, shareModel.getShareName()));
                break;
            case 1016:
                // When the lookup fails the menu is still built, with null as the name.
                view.updateItemList(model.getMenuList(context, devId, panelType, null));
                //获取设备信息失败
                break;
        }
        return super.handleMessage(msg);
    }

    public void exit() {
        Intent data = new Intent();
        // Returns RESULT_OK with the new title only when the name differs from the launch name.
        // For example, launched as "Lamp" and renamed "Desk" gives OK with "Desk", while renamed
        // back to "Lamp" gives CANCELED.
        if(!panelName.equals(initialName)) {
            data.putExtra("extra_result_change_title", panelName);
            view.exit(Activity.RESULT_OK, data);
        }else {
            view.exit(Activity.RESULT_CANCELED, null);
        }
    }

    private void exitAndRefresh() {
        Intent data = new Intent();
        if(!panelName.equals(initialName)) {
            data.putExtra("extra_result_change_title", panelName);
        }
        // Always returns RESULT_OK with the need-exit flag, adding the title only if it changed.
        data.putExtra("extra_result_need_exit", true);
        view.exit(Activity.RESULT_OK, data);
    }

    public void refreshItems() {
        if (panelType == 4) {
            loadShareInfo();
        } else {
            view.updateItemList(model.getMenuList(context, devId, panelType, panelName));
        }
    }

    public void loadShareInfo() {
        new ShareModel().queryShareInfo(devId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean coreShareInfo, String apiName) {
                //获取设备信息失败
                mHandler.sendEmptyMessage(1016);
                // The failure message is posted before the toast, so the fallback menu is built on
                // failure as well.
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean coreShareInfo, String apiName) {
                L.d("PanelMorePresenter", "name--" + coreShareInfo.getName());
                L.d("PanelMorePresenter", "phone--" + coreShareInfo.getMobile());

                Result obj = new Result(coreShareInfo);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1015, obj));
            }
        });
    }

    public void onMenuItemSelected(int menuId) {
        // Both assistant ids open a URL built from their menu title. Other ids are left to
        // subclasses, which call this first.
        if (menuId == R.id.action_echo) {
            String url = VoiceAssistantUrls.getEchoUrl(
                    context.getString(R.string.menu_title_echo));
            UrlParser parser = new UrlParser(url);
            parser.open(context);
        } else if(menuId == R.id.action_google_home) {
            String url = VoiceAssistantUrls.getNestUrl(
                    context.getString(R.string.menu_title_gh));
            UrlParser parser = new UrlParser(url);
            parser.open(context);
        }
    }
}
