/*
 * Backs a settings screen by building menu rows from stored preferences and in-memory state. It
 * keeps the push-notification status in step with the server and offers a language list filtered
 * by a theme attribute. loadSettings fetches the push status remotely when the network is up, or
 * reads the stored value otherwise, and each path ends in message 909. After that message,
 * getMenuList reflects the new status, since the loading, saving and menu-building code all share
 * the pushStatus field.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.push.PushStatusBean;

import java.util.ArrayList;
import java.util.List;

public class SettingModel extends BaseModel implements ISettingModel {

    /**
     * -1 means not yet loaded; 0 and 1 mean off and on, matching the values setPushEnabled sends
     * to the server.
     */
    private int pushStatus = -1;
    private BusinessRequestHelper pushModel;
    private List<String> cachePaths;
    private List<String> langList = new ArrayList<>();
    private int langIndex;

    public SettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        pushModel = new BusinessRequestHelper();
        String[] list = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads a boolean theme attribute, defaulting to false, that decides whether the Spanish
        // entry stays in the language list.
        TypedArray ta = context.obtainStyledAttributes(new int[]{com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSupportSpain = ta.getBoolean(0, false);
        ta.recycle();
        String spain = context.getString(R.string.lang_span);
        // Keeps every entry except the one equal to the Spanish label, which stays only when
        // supported. For example, a three-entry array with that label in the middle gives two
        // entries when it is unsupported.
        for (String item : list) {
            if (spain.equals(item)) {
                if (isSupportSpain) {
                    langList.add(item);
                }
            } else {
                langList.add(item);
            }
        }
        // The stored index points into the filtered list, which getMenuList reads with
        // langList.get.
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void loadSettings() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            loadRemotePushStatus();
        } else {
            loadLocalPushStatus();
        }
    }

    @Override
    public String[] getLanguages() {
        return langList.toArray(new String[langList.size()]);
    }

    @Override
    public int getLanguageIndex() {
        return langIndex;
    }

    @Override
    public void setLanguageIndex(int index) {
        // Only updates the in-memory index used for the menu subtitle; nothing in this class
        // writes it back to storage.
        langIndex = index;
    }

    @Override
    public void setPushEnabled(final boolean enabled) {
        pushModel.updatePushStatus(PhoneUtil.getDeviceID(mContext), enabled ? 1 : 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                // A failure response that still carries the success flag is saved as if the call
                // succeeded. Other failures leave both the status and the handler untouched.
                if (bizResponse.getSuccess()) {
                    savePushStatus(enabled ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                savePushStatus(enabled ? 1 : 0);
            }
        });
    }

    private void loadRemotePushStatus() {
        pushModel.queryPushStatus(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PushStatusBean result, String apiName) {
                // A failed remote query falls back to the stored value, so 909 is sent on both
                // paths.
                loadLocalPushStatus();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PushStatusBean result, String apiName) {
                savePushStatus(Integer.valueOf(result.getIsPushEnable()));
            }
        });
    }

    private void loadLocalPushStatus() {
        // Defaults to 1, which means on, when nothing has been stored yet.
        pushStatus = UserPreferences.getIntOrDefault("setting_push_status", 1);
        mHandler.sendEmptyMessage(909);
    }

    private void savePushStatus(int status) {

        pushStatus = status;
        UserPreferences.putInt("setting_push_status", status);
        mHandler.sendEmptyMessage(909);
    }

    private void fillMenuData(MenuBean menu) {
        IMenuBean data = new IMenuBean();
        data.setTag(menu.getTag());
        data.setTitle(menu.getTitle());
        // A null subtitle becomes an empty string.
        data.setSubTitle(menu.getSubTitle() != null ? menu.getSubTitle().toString() : "");
        menu.setData(data);
    }

    @Override
    public List<MenuBean> getMenuList() {
        List<MenuBean> result = new ArrayList<>();
        MenuBean voice = new MenuBean();
        voice.setTitle(mContext.getString(R.string.setting_voice));
        // Switch mode 1 means on and 2 means off; an unset preference counts as off.
        voice.setSwitchMode(UserPreferences.getBooleanOrDefault("setting_voice_state", false) ? 1 : 2);
        voice.setTag("start_feedbacksetting_voice");
        fillMenuData(voice);
        result.add(voice);

        MenuBean vibration = new MenuBean();
        vibration.setTitle(mContext.getString(R.string.setting_shake));
        vibration.setSwitchMode(UserPreferences.getBooleanOrDefault("setting_shake_state", false) ? 1 : 2);
        vibration.setTag("start_feedbacksetting_vibration");
        fillMenuData(vibration);
        result.add(vibration);

        MenuBean push = new MenuBean();
        push.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        int switchMode = 0;
        // Maps the push status onto switch modes: 0 gives 2 and 1 gives 1. The value -1 (not yet
        // loaded), or any other value, leaves the mode at 0.
        switch (pushStatus) {
            case 0:
                switchMode = 2;
                break;
            case 1:
                switchMode = 1;
                break;
        }
        push.setSwitchMode(switchMode);
        push.setTag("start_notifysetting_push");
        fillMenuData(push);
        result.add(push);

        MenuBean clearCache = new MenuBean();
        clearCache.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        clearCache.setSubTitle(new SpannableString(getCacheSize()));
        clearCache.setTag("start_othersetting_cache_clear");
        fillMenuData(clearCache);
        // Must come after fillMenuData, because that call creates the data object this line then
        // changes.
        clearCache.getData().setClick("1");
        result.add(clearCache);

        // The language switch row is added in every environment except ONLINE.
        if (AppInitializer.getEnvConfig() != StencilApp.EnvConfig.ONLINE) {
            MenuBean switchLang = new MenuBean();
            switchLang.setTitle(mContext.getString(R.string.setting_lang_title));
            switchLang.setSubTitle(new SpannableString(langList.get(langIndex)));
            switchLang.setTag("start_othersetting_lang_switch");
            fillMenuData(switchLang);
            result.add(switchLang);
        }

        // The desktop widget row appears only when the package name matches one of the two names
        // compared here.
        if (StencilApp.PACKAGE_NAME.equals("com.tuya.smartlife") || StencilApp.PACKAGE_NAME.equals("com.tuya.smart")) {
            MenuBean widgetTool = new MenuBean();
            widgetTool.setTitle(mContext.getString(R.string.mobile_desktop));
            widgetTool.setSwitchMode(!GlobalPreferences.getBoolean("conf_is_launcher_panel_open") ? 2 : 1);
            widgetTool.setTag("start_othersetting_widget_tool");
            fillMenuData(widgetTool);
            result.add(widgetTool);
        }
        return result;
    }

    public String getCacheSize() {
        return StorageUtils.calculateTotalSize(getCachePaths());
    }

    @Override
    public List<String> getCachePaths() {
        // Built once on first use and then reused: three subfolders of the cache directory plus
        // the deletable directory.
        if (null == cachePaths) {
            cachePaths = new ArrayList<>();
            cachePaths.add(StorageUtils.getTuyaCacheDirectory() + "/rn");
            cachePaths.add(StorageUtils.getTuyaCacheDirectory() + "/h5");
            cachePaths.add(StorageUtils.getTuyaCacheDirectory() + "/i18n");
            cachePaths.add(StorageUtils.getDeletableDirectory());
        }
        return cachePaths;
    }

    @Override
    public void onDestroy() {
        pushModel.onDestroy();
    }
}
