/*
 * Runs an about/settings menu screen. It loads menu entries from AboutMenuModel into the view,
 * then acts on a tapped entry according to its target string: it opens a URL, checks for an app
 * update, opens a store page, or shows a hidden version readout. The update check shows a
 * cancellable progress dialog and passes this presenter to ApkUpdateModel as the callback, and
 * onUpdateStatus then reacts to the reported status. The version readout depends on mHandler
 * delivering message 153 to handleMessage to reset the tap counter. onDestroy releases both models
 * and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.personal.base.model.ApkUpdateModel;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.tuya.smart.personal.base.model.IAboutView;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {

    protected final Context context;
    private IAboutView view;
    private IAboutModel model;
    private ApkUpdateModel updateModel;
    /**
     * Counts recent taps on the version entry. It is reset to zero when message 153 fires a second
     * after the last tap, or when the readout is shown.
     */
    private int versionTapCount = 0;
    /**
     * Entries that onMenuClick indexes into. loadMenu or setMenuList sets it, and while it is
     * still null, clicks do nothing.
     */
    private ArrayList<MenuBean> menuList;

    public AboutPresenter(Context context, IAboutView view) {
        this.context = context;
        this.view = view;
        // The menu model shares this presenter's mHandler.
        model = new AboutMenuModel(context, mHandler);
        updateModel = new ApkUpdateModel(context);
    }

    /**
     * Replaces the list that clicks resolve against, but does not refresh the view.
     */
    public void setMenuList(ArrayList<MenuBean> menuBeanVLists) {
        menuList = menuBeanVLists;
    }

    public void loadMenu() {
        menuList = model.getMenuList();
        view.updateViewWithAdapter(menuList);
    }

    public ArrayList<MenuBean> parseServerMenu(ServerMenuBean serverMenuBean)
    {
       // The cast holds because the constructor always assigns an AboutMenuModel to model.
       return  ((AboutMenuModel)model).convertServerMenus(serverMenuBean);
    }

    public void onMenuClick(int position) {
        if (menuList != null) {
            // position must be a valid index into menuList, otherwise get throws.
            MenuBean menuModel = menuList.get(position);

            IMenuBean data = menuModel.getData();
            // Taps on dividers, or on entries with no data or no target, are ignored.
            if (!menuModel.isDivider() && data != null && data.getTarget() != null) {
                handleTarget(data, menuModel);
            }
        }
    }

    /**
     * Returns false only when the target matches none of the known forms, so a subclass can try
     * its own handling. Matching order matters: UrlParser.isSchemeUrl wins over the plain web and file
     * prefixes, which alone get the Title and needTaken params.
     */
    protected boolean handleTarget(IMenuBean data, MenuBean menuModel) {
        boolean hasDeal = true;
        String target = data.getTarget();

        L.d("AboutPresenter", "target " + target);
        if (UrlParser.isSchemeUrl(target)) {
            UrlParser parser = new UrlParser(data.getTarget());
            parser.open(context);
        } else if (target.startsWith("http://")
                || target.startsWith("https://") || target.startsWith("file://")) {
            UrlParser parser = new UrlParser(data.getTarget());

            parser.addParam("Title", menuModel.getTitle());
            parser.addParam("needTaken", menuModel.getData().getNeedToken());

            parser.open(context);
        } else if (TextUtils.equals(data.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
            checkNewVersion();
        } else if (StringUtils.equals(target, "rate")) {
            // A thank-you toast replaces the store page when goToMarket reports failure.
            if(!TyCommonUtil.goToMarket(context)) {
                ToastUtil.showToast(context, R.string.ty_thanks);
            }
        } else if (TextUtils.equals(data.getTarget().toLowerCase(), "version".toLowerCase())) {
            // more than three taps within a second each show the build versions
            versionTapCount++;
            // Removing the pending reset before counting restarts the one-second window on every
            // tap. Taps at 0.0, 0.6, 1.2 and 1.8 s give a count of 4 on the fourth tap, so the
            // readout shows. A gap longer than a second lets message 153 reset the count first.
            mHandler.removeMessages(153);
            if (versionTapCount > 3) {
                StringBuilder builder = new StringBuilder();
                builder.append("APP version ").append(StencilApp.appVersion).append(";")
                        .append("Stencil Lib version 1.11.0").append(";")
                        .append("SDK version ").append(TuyaSmartNetWork.mSdkVersion);
                ToastUtil.showToast(context, builder.toString());
                // The counter is cleared here and no reset message is queued, so the next readout
                // again needs four quick taps.
                versionTapCount = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(153, 1000);
            }

        } else {
            hasDeal = false;
        }
        return hasDeal;
    }

    /**
     * Progress dialog created by checkNewVersion, later closed by onUpdateStatus or onDestroy.
     */
    private Dialog dialog;

    private void checkNewVersion() {
        EventTracker.trackEvent(context, "about_new_version");
        // Cancelling the dialog, by the user or by code, calls updateModel.onDestroy.
        dialog = ProgressDialogHelper.createDialog(context, context.getString(R.string.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateModel.onDestroy();
            }
        });
        // The dialog is created and shown before checkUpdate starts, so onUpdateStatus has a
        // dialog to close.
        dialog.show();
        updateModel.checkUpdate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        updateModel.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean needSuperHandle = true;
        // Message 153 is consumed here. Every other message goes to the base handler.
        switch (msg.what) {
            case 153:
                versionTapCount = 0;
                needSuperHandle = false;
                break;
        }
        if (needSuperHandle) {
            return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onUpdateStatus(UpdateDOWrapper result) {
        if (dialog != null && dialog.isShowing()) {
            // cancel, unlike dismiss, also runs the OnCancelListener from checkNewVersion, so
            // updateModel.onDestroy is called here too.
            dialog.cancel();
        }
        // Statuses other than the four listed cases produce no reaction.
        switch (result.status) {
            case NONEWVERSION:
                ToastUtil.showToast(context, context.getString(R.string.update_no_new_version));
                break;
            case UNDOWNLOADING:
               UpdateUtil.showDownloadDialog(context, result.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        // Closing the download prompt without downloading asks the view to refresh
                        // its menu.
                        view.updateMenuList();
                    }

                    @Override
                    public void onDownload(UpdateBean doWrapper) {
                        ToastUtil.showToast(context, context.getString(R.string.update_downloading, doWrapper.getVersion()));
                    }
                });
                break;
            case DOWNLOADING:
                ToastUtil.showToast(context, context.getString(R.string.update_downloading, result.updateDO.version));
                break;
            case DOWNLOADED:
                // The install dialog is shown without a listener.
                UpdateUtil.showInstallDialog(context, result.updateDO, null);
                break;
        }
    }
}
