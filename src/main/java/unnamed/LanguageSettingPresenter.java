/*
 * Lets the user pick the app language from a single-choice dialog. Choosing a different language
 * stores the index in the setting model and in StorageHelper under "TY_LANG", applies the locale,
 * finishes every activity and restarts the app. openEnvironment opens a fixed scheme URL through
 * UrlParser.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;

public class LanguageSettingPresenter extends BasePresenter {
    private Context context;
    private ISettingModel settingModel;

    public LanguageSettingPresenter(Context context) {
        this.context = context;
        settingModel = new SettingModel(context, mHandler);
    }

    public void showLanguageDialog() {
        DialogUtil.singleChoiceDialog(context, context.getString(R.string.select_more), settingModel.getLanguages(), settingModel.getLanguageIndex(), new DialogUtil.SingleChoiceDialogInterface() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Picking the current language again changes nothing and does not restart.
                if (settingModel.getLanguageIndex() != position) {
                    settingModel.setLanguageIndex(position);
                    StorageHelper.setIntValue("TY_LANG", position);
                    // The locale is applied to the application context using the index just stored
                    // in the model.
                    AppRestartUtil.updateLocale(StencilApp.context, settingModel.getLanguageIndex());
                    // The open activities are finished before the restart.
                    ActivityStack.finishAll();
                    AppRestartUtil.restartApp(context);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    public void openEnvironment() {
        String url = "syteNo://env";
        UrlParser parser = new UrlParser(url);
        parser.open(context);
    }
}
