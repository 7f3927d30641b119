/*
 * Drives a settings screen whose rows are MenuBeans, matched by substrings of their tags. The
 * constructor builds SettingModel on the shared mHandler, starts loading settings and shows a
 * loading dialog. handleMessage dismisses dialogs and refreshes the view from the model's menu
 * list when messages 1201 and 909 arrive. Clicks route to cache clearing or a language picker.
 * Switch changes route to sound, vibration, push or launcher-panel handling. Cache deletion runs
 * on an executor and reports back by posting 1201.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SettingPresenter extends BasePresenter {

    private Context context;
    private ISettingView view;
    private ISettingModel model;

    public SettingPresenter(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
        // The model is handed mHandler, so anything it posts arrives in handleMessage.
        this.model = new SettingModel(context, mHandler);
        model.loadSettings();
        // The dialog opens after loading has started. In this presenter, dialogs are dismissed
        // only on messages 1201 and 909.
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Overlay-permission results are handled only from API 23 (M) upward; on older versions
        // the result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermissionUtils.onDrawOverlaysResult(activity, requestCode,
                    new CheckPermissionUtils.OnRequestDrawOverLaysListener() {
                        @Override
                        public void onResult(boolean isGrant) {
                            if (!isGrant) {
                                // A refusal posts 909, which reloads the menu list into the view.
                                // A grant posts nothing.
                                mHandler.sendEmptyMessage(909);
                            }
                        }
                    });
        }
    }

    public void onMenuClick(MenuBean item) {
        String tag = item.getTag();
        // Tags are matched by substring, so a tag such as "x_setting_cache_clear" also matches,
        // and the first matching branch wins.
        if (tag.contains("setting_cache_clear")) {
            clearCache();
        } else if (tag.contains("setting_lang_switch")) {
            showLanguageDialog();
        }
    }

    public void onMenuChecked(MenuBean item, boolean isChecked) {
        String tag = item.getTag();
        // Voice and vibration are exclusive branches, but push and the widget are tested
        // separately. A tag containing several keys therefore triggers every matching action.
        if (tag.contains("setting_voice")) {
            saveVoiceSetting(isChecked);
        } else if (tag.contains("setting_vibration")) {
            saveVibrationSetting(isChecked);
        }

        if (tag.contains("setting_push")) {
            model.setPushEnabled(isChecked);
        }

        if (tag.contains("setting_widget_tool")){
            view.launcherPanelChecked(isChecked);
        }
    }


    private void saveVoiceSetting(boolean isChecked) {
        HashMap<String, String> config = new HashMap<>();
        // The state is tracked as the string "1" or "0" and also saved as a boolean under its own
        // preference key.
        config.put("voice", (isChecked ? 1 : 0) + "");
        EventTracker.trackEventWithParams(context, "setting_voice", config);
        UserPreferences.putBoolean("setting_voice_state", isChecked);

    }

    private void saveVibrationSetting(boolean isChecked) {
        HashMap<String, String> config = new HashMap<>();
        config.put("shake", (isChecked ? 1 : 0) + "");
        EventTracker.trackEventWithParams(context, "setting_shake", config);
        UserPreferences.putBoolean("setting_shake_state", isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();

    }


    private void clearCache() {
        ProgressDialogHelper.showMessage(context, context.getString(R.string.ty_cache_cleaning));
        // The runnable does not touch the view or the dialog directly; it signals completion only
        // through mHandler.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                List<String> cachePathList = model.getCachePaths();
                // Paths are deleted one by one, and 1201 is sent only after the loop, so the
                // dialog stays up until every deletion call returns.
                for (String path : cachePathList) {
                    File cacheFile = new File(path);
                    FileUtil.deleteFile(cacheFile);
                }
                mHandler.sendEmptyMessage(1201);
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1201:
                ProgressDialogHelper.dismissDialog();
                // Dismisses the dialog and then refreshes the list; case 909 does the same two
                // steps in reverse order.
                view.updateItems(model.getMenuList());
                break;
            case 909:
                view.updateItems(model.getMenuList());
                ProgressDialogHelper.dismissDialog();
                break;

        }
        return super.handleMessage(msg);
    }

    public void showLanguageDialog() {
        DialogUtil.singleChoiceDialog(context, context.getString(R.string.select_more), model.getLanguages(), model.getLanguageIndex(),
                new DialogUtil.SingleChoiceDialogInterface() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the current language does nothing. Any other choice saves the
                        // index, applies the locale, finishes every stacked activity and restarts
                        // the app.
                        if (model.getLanguageIndex() != which) {
                            model.setLanguageIndex(which);
                            // Stored as the list index, so the order returned by model.getLanguages() must
                            // stay stable.
                            StorageHelper.setIntValue("TY_LANG", which);
                            AppRestartUtil.updateLocale(StencilApp.context, model.getLanguageIndex());
                            ActivityStack.finishAll();
                            AppRestartUtil.restartApp(context);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }


}
