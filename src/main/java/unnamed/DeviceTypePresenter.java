package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.AddDeviceEvent;
import com.syteno.stencil.event.DeviceTypeEvent;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;

/**
 * The device categories of the add-device screen: DeviceTypeModel answers 102 when its list (cache
 * or cloud) is ready and 101 when the cloud fails with no cache; a tap opens that category's
 * pairing flow. What the page's scanner reads (source "4") goes on as a tap would: a category opens
 * its pairing flow, a device scanned in goes on as from home.
 */
public class DeviceTypePresenter extends BasePresenter implements AddDeviceEvent, DeviceTypeEvent {
    private final Activity activity;
    private final IDeviceTypeView view;
    private final DeviceTypeModel model;

    public DeviceTypePresenter(Activity activity, IDeviceTypeView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        model = new DeviceTypeModel(activity, mHandler);
        initEventBus();
    }

    public void requestDeviceTypes() {
        model.loadDeviceTypeList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                view.updateTypeList(model.getDeviceTypeList());
                break;
            case 101:
                view.showToast(((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onDeviceTypeClick(Activity activity, DeviceTypeBeanWrapper bean) {
        if (bean != null) {
            new ProviderActionBusiness().afterCategorySelect(activity, bean);
        }
    }

    @Override
    public void onEvent(AddDeviceEventModel eventModel) {
        if ("4".equals(eventModel.getSource())) {
            new ProviderActionBusiness().afterAddDevice(activity, eventModel.getBean().getDevId());
        }
    }

    @Override
    public void onEvent(DeviceTypeEventModel eventModel) {
        if ("4".equals(eventModel.getSource())) {
            onDeviceTypeClick(activity, eventModel.getWrapper());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
