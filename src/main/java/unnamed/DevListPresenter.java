/*
 * Base presenter for device list screens. It reads the Wi-Fi credentials from the launching
 * intent, then builds the model with createModel and starts the search with startSearchUi. Both
 * are called from the constructor, so subclass overrides run before the subclass's own constructor
 * body. Model messages refresh the list, show dialogs or retry a registration. A selected device
 * is routed by its status either to a returned result (exit 1012), to server registration, or to a
 * dialog naming who bound it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.tuya.camera.view.IDevListConfigView;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.model.IDeviceListConfigModel;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.config.DeviceSearchBean;

/**
 * 设备列表 业务管理
 *
 */

public abstract class DevListPresenter extends BasePresenter {

    /**
     * Read once from the launching intent; each is null when its extra is absent.
     */
    protected final String password, ssid;
    protected Context context;
    protected IDeviceListConfigModel model;
    protected IDevListConfigView view;

    public DevListPresenter(Activity activity, IDevListConfigView view) {
        super(activity);
        this.view = view;
        this.context = activity;
        this.password = activity.getIntent().getStringExtra("config_password");
        this.ssid = activity.getIntent().getStringExtra("config_ssid");
        // The credentials, view and context are assigned before these two calls, because subclass
        // overrides read them.
        this.model = createModel(context);
        startSearchUi();
    }

    /**
     * Leaves with code 1014 and no data.
     */
    public void cancel() {
        view.exit(1014, null);
    }

    protected abstract void startSearchUi();

    protected abstract IDeviceListConfigModel createModel(Context context);

    /**
     * FORBID devices are ignored. A device this user already bound asks for confirmation and
     * returns it only on the positive button. An unbound device starts registration, and a device
     * bound by someone else shows the binder's name. Any other status does nothing.
     */
    public void onDeviceSelected(final DeviceSearchBean bean) {
        if (bean.getOperateStatus() == DeviceSearchBean.OPERATE_STATUS.FORBID) {
            return; //禁止状态
        }
        if (bean.getStatus() == DeviceSearchBean.DEVICE_STATUS.ALWAYS_MAIN_CONFIG) {  //已经绑定了
            DialogUtil.showConfirmDialog(context, context.getString(R.string.pps_result_redirect), context.getString(R.string.pps_tip_redirect), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) { //确定
                        //绑定逻辑，响应结果
                        returnDeviceResult(bean.getId());
                    }
                }
            });
        } else if (bean.getStatus() == DeviceSearchBean.DEVICE_STATUS.WAIT_CONFIG) { //未绑定, 进行绑定逻辑
            startDeviceConfig(bean.getId());
        } else if (bean.getStatus() == DeviceSearchBean.DEVICE_STATUS.ALWAYS_OTHERS_CONFIG) { //已经绑定返回状态
            showBoundDialog(bean.getId());
        }
    }

    private void showBoundDialog(String id) {
        String userName = getBoundUserName(id);
        String message = AppRestartUtil.format(context.getString(R.string.pps_tip_bound), userName);
        DialogUtil.showMessageDialog(context, context.getString(R.string.pps_result_bound), message);
    }

    private void showFailDialog() {
        DialogUtil.showMessageDialog(context, context.getString(R.string.pps_result_fail), context.getString(R.string.pps_tip_fail));
    }

    /**
     * Every message is also passed to the superclass, whose result is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 110:
                view.updateList(model.getDeviceList());
                break;
            case 111:
                view.updateList(model.getDeviceList());
                break;
            case 112:
                showFailDialog();
                break;
            case 113:
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                model.retryRegister(String.valueOf(msg.obj));
                break;
            case 1909:
                view.showTipDialog(String.valueOf(msg.obj));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Nothing happens if the model has no result intent for this id; otherwise the intent is
     * tagged and the screen exits with 1012.
     */
    private void returnDeviceResult(String id) {
        Intent resultIntent = model.getResultIntent(id);
        if (resultIntent != null) {
            resultIntent.putExtra("extra_device_type_shceme", "ext");
            view.exit(1012, resultIntent);
        }
    }

    private String getBoundUserName(String id) {
        return model.getBinder2(id);
    }

    private void startDeviceConfig(String id) {
        model.startRegister(id);
    }

    /**
     * The cast requires createModel to return a BaseModel subclass; otherwise it throws here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) model).onDestroy();
    }

    public abstract void exitWithConfig();
}
