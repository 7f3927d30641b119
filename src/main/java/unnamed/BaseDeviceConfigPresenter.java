/*
 * Pairs a view with a status model that the subclass creates. The constructor shows the tip once
 * and registers on the SDK event bus; onDestroy unregisters and destroys the model, so each
 * presenter must be destroyed. Both event handlers lead to onChangeConfigType, which calls the
 * subclass's onConfigTypeChanged only for a way other than the current one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

/**
 * A pairing tips page: shows the chosen category's texts for its pairing way (EZ or AP), opens the
 * help page, and follows a switch to the other way (from the help page's ConfigTypeEvent or the
 * flow's switch events).
 */
public abstract class BaseDeviceConfigPresenter extends BasePresenter {
    protected final Context context;
    protected final IDeviceConfigView view;
    protected final IDeviceStatusModel statusModel;

    public BaseDeviceConfigPresenter(Context context, IDeviceConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
        // Called from the constructor, so a subclass's createStatusModel runs before the
        // subclass's own fields are set and must not use them.
        statusModel = createStatusModel(context);
        TuyaSdk.getEventBus().register(this);
        // Without a config bean there is no category data, so no tip is shown; openHelp checks the
        // same condition.
        if (statusModel.getConfigBean() != null) {
            view.showTip(statusModel.getTip(), statusModel.getTipIconUrl(), statusModel.getAddBtText(), statusModel.getHelpBtText());
        }
    }

    abstract TuyaConfigTypeEnum getConfigType();

    abstract IDeviceStatusModel createStatusModel(Context context);

    abstract void onConfigTypeChanged(TuyaConfigTypeEnum configType);

    public void openBleConfig() {
    }

    public void onChangeConfigType(TuyaConfigTypeEnum configType) {
        // Asking for the current way again, for example EZ while on EZ, does nothing.
        if (configType != getConfigType()) {
            onConfigTypeChanged(configType);
        }
    }

    public void onEvent(ConfigTypeEvent event) {
        onChangeConfigType(event.getConfigType());
    }

    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        switch (eventModel.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_CONFIG_PAGE:
                onChangeConfigType(TuyaConfigTypeEnum.EZ);
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_CONFIG_PAGE:
                onChangeConfigType(TuyaConfigTypeEnum.AP);
                break;
            // Any other switch status is ignored.
            default:
                break;
        }
    }

    public void openHelp() {
        if (statusModel.getConfigBean() != null) {
            // The context is cast, so this presenter must be built with an Activity for openHelp
            // to work.
            openUrl((Activity) context, statusModel.getHelpUrl());
        }
    }

    public static void openUrl(Activity activity, String url) {
        // A null or empty help URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            ActivityNavigator.openBrowser(activity, null, url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        statusModel.onDestroy();
    }
}
