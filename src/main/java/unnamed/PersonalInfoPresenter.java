/*
 * Runs the personal-info screen: account and function menus, nickname edits, password, phone and
 * gesture flows, logout, and replacing the avatar. PersonalInfoModel and the lazily built
 * AvatarUploader both post to mHandler, and handleMessage turns those results into updates of the
 * stored user, the menu rows and the view. An avatar goes through the camera (request 1) or
 * straight to CropActivity (request 2). The cropped bitmap is compressed, written to a temp file
 * and uploaded. While storage permission is requested (request 3), the crop result waits in
 * pendingIntent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.component.crop.CropActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalInfoPresenter extends BasePresenter {
    private final Activity activity;
    private IPersonalInfoView view;
    private PersonalInfoModel model;
    private ArrayList<MenuBean> menuList;
    private ArrayList<MenuBean> functionList;
    /**
     * Created only by getUploader on the first upload, so it may still be null in onDestroy.
     */
    private AvatarUploader uploader;
    /**
     * Holds a crop result while READ_EXTERNAL_STORAGE is missing. It is cleared once saved or when
     * the presenter is destroyed.
     */
    private Intent pendingIntent;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;
        model = new PersonalInfoModel(activity, mHandler);
    }

    public void loadInfo() {
        // Both lists are kept so that positions from the view can be mapped back to MenuBeans in
        // handleMenuClick.
        menuList = model.getAccountMenus();
        view.updateInfoListViewWithAdapter(menuList);
        functionList = model.getDefaultMenus();
        view.updateFuncListViewWithAdapter(functionList);
    }


    public void saveNickName(String titleName) {
        // The dialog stays up until handleMessage gets code 2, which goes through
        // updateLocalNickName, or code 1 or 10000.
        ProgressDialogHelper.showDialogByResId(activity, R.string.loading);
        model.updateNickName(titleName);
    }

    public String getNickName() {
        return model.getNickName();
    }

    /**
     * Runs on success code 2. It writes the nickname into the stored user, raises
     * personalInfoChanged, then changes only the nick_name row's subtitle and redraws the info
     * list.
     */
    private void updateLocalNickName(String nickName) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        user.setNickName(nickName);
        TuyaSmartUserManager.getInstance().saveUser(user);
        EventSender.personalInfoChanged();
        ProgressDialogHelper.dismissDialog();
        // Relies on loadInfo having filled menuList. Only the first row tagged nick_name is
        // changed.
        for (MenuBean bean : menuList) {
            if ("nick_name".equals(bean.getTag())) {
                // The nickname is shown as typed, as PersonalInfoModel shows it.
                bean.setSubTitle(new SpannedString(nickName));
                break;
            }
        }
        view.updateInfoListViewWithAdapter(menuList);
    }

    /**
     * Info clicks resolve against menuList (the info list's rows) and function clicks against
     * functionList.
     */
    public void onInfoItemClick(int position) {
        handleMenuClick(position, menuList);
    }

    public void onFunctionItemClick(int position) {
        handleMenuClick(position, functionList);
    }


    /**
     * The position indexes data directly, so it must match the adapter built from the same list.
     * Null lists, null beans and dividers are ignored. Tags missing from the switch only get their
     * event tracked.
     */
    private void handleMenuClick(int position, List<MenuBean> data) {
        if (data != null) {
            MenuBean menuBean = data.get(position);
            if (menuBean != null && !menuBean.isDivider()) {
                String event = menuBean.getEventName();
                if (!TextUtils.isEmpty(event)) {
                    EventTracker.trackEvent(activity, event);
                }
                String tag = menuBean.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    // The user is read once, so every branch decides from the same mobile and
                    // email values.
                    User user = TuyaSmartUserManager.getInstance().getUser();
                    switch (tag) {
                        case "nick_name":
                            view.reNickName(getNickName());
                            break;

                        case "change_password":
                            // account type: 1 = mobile, 0 = email
                            if (!TextUtils.isEmpty(user.getMobile())) {
                                // For example, a user with only an email takes the second branch,
                                // and a user with neither is shown the bind-phone dialog.
                                String strAccount = AppRestartUtil.formatAccount(user.getMobile());
                                AccountVerifyNavigator.startVerify(activity, strAccount, user.getPhoneCode(), 2, 1, 0);
                            } else if (!TextUtils.isEmpty(user.getEmail())) {
                                String strAccount = user.getEmail();
                                AccountVerifyNavigator.startVerify(activity, strAccount, user.getPhoneCode(), 2, 0, 0);
                            } else {
                                showBindPhoneDialog();
                            }
                            break;
                        case "bind_phone":
                            String uri;
                            // Same rule as the personal-center verify row: bind a number when none
                            // is stored, and change it otherwise.
                            if (TextUtils.isEmpty(user.getMobile())) {
                                uri = UrlParser.buildUrl("bind_cellphone");
                            } else {
                                uri = UrlParser.buildUrl("bind_cellphone_change");
                            }
                            UrlParser urlParser = new UrlParser(uri);
                            urlParser.open(activity);
                            break;

                        case "change_gesture":
                            GesturePasswordUtil.startModifyActivity(activity);
                            break;

                        case "gesture_password":
                            // At least one of email or mobile must be present before the row's own
                            // URI is opened.
                            if (TextUtils.isEmpty(user.getEmail()) && TextUtils.isEmpty(user.getMobile())) {
                                showBindPhoneDialog();
                            } else {
                                UrlParser parser = new UrlParser(menuBean.getUri());
                                parser.open(activity);
                            }
                            break;
                    }

                }
            }
        }
    }

    private void showBindPhoneDialog() {
        // Both buttons are tracked. Only the positive one opens a screen, the bind_cellphone class
        // looked up through RouteManager.
        DialogUtil.customDialog(activity, activity.getString(R.string.ty_bind_phone_num),
                activity.getString(R.string.ty_not_bind_phone_num),
                activity.getString(R.string.ty_bind_phone_num_now),
                activity.getString(R.string.cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                EventTracker.trackEvent(activity, "event_person_info_change_key_bind");
                                ActivityNavigator.startActivityByClass(activity, RouteManager.getInstance().getActivityClass("bind_cellphone"), 0, false);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                EventTracker.trackEvent(activity, "event_person_info_change_cancel");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    public void logout() {
        // The model logs out first, then the view is told, then LogoutHelper shows the login
        // screen.
        model.logout();
        view.onLogout(null);
        LogoutHelper.logoutAndShowLogin(activity, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        if (uploader != null) {
            uploader.onDestroy();
        }
        pendingIntent = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // Codes 1 and 10000 both toast the Result's error and dismiss any loading dialog.
            case 1:
            case 10000:
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                ProgressDialogHelper.dismissDialog();
                break;
            case 2:
                updateLocalNickName((String) ((Result) msg.obj).getObj());
                break;
            // Codes 3 and 4 only record setting_logout: 3 with logout 0 and the error text, 4 with
            // logout 1. Neither touches the view.
            case 3:
                HashMap<String, String> config = new HashMap<>();
                config.put("logout", "0");
                config.put("msg", result.getError());
                EventTracker.trackEventWithParams(activity, "setting_logout", config);
                break;
            case 4:
                HashMap<String, String> config1 = new HashMap<>();
                config1.put("logout", "1");
                EventTracker.trackEventWithParams(activity, "setting_logout", config1);
                break;
            // Upload result: the new head picture is saved into the user, personalInfoChanged is
            // raised, the view is updated, and the dialog opened in saveCroppedAvatar is
            // dismissed.
            case 20001:
                String headPic = (String) ((Result) msg.obj).getObj();
                User user = TuyaSmartUserManager.getInstance().getUser();
                user.setHeadPic(headPic);
                TuyaSmartUserManager.getInstance().saveUser(user);
                EventSender.personalInfoChanged();
                view.updateHeadPic(headPic);
                ProgressDialogHelper.dismissDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public View.OnClickListener createDialogClickListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera opens only if the CAMERA permission check (request code 13) passes.
                // The local option goes to the cropper without a source file. The dialog closes
                // after any click.
                if (R.id.choose_from_camera == view.getId()) {
                    if (CheckPermissionUtils.checkSinglePermission(activity, "android.permission.CAMERA",
                            13, "请到系统设置中开启示例应用的摄像头权限")) {
                        openCamera();
                    }
                } else if (R.id.choose_from_local == view.getId()) {
                    cropImage(null);
                }
                dialog.dismiss();
            }
        };
    }

    /**
     * Returns null when there is no external cache dir. From Android N on, a FileProvider content
     * URI under the package name plus .provider is used, because file URIs can't be shared with
     * other apps there. Older versions use a plain file URI.
     */
    private static Uri getCameraOutputUri(@NonNull Context context, File fileSave) {
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".provider",
                        fileSave);
            } else {
                outputFileUri = Uri.fromFile(fileSave);
            }
        }
        return outputFileUri;
    }

    private void openCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        File temp = new File(getCameraTempPath());
        // Any earlier capture at this path is removed before a new one is taken.
        if (temp.exists()) {
            FileUtil.deleteFile(temp);
        }
        // The avatar directory must exist before the camera app writes into it.
        ensureImageDir();
        cameraIntent.putExtra("output", getCameraOutputUri(activity, temp));
        // Request code 1 brings the answer to onActivityResult, which crops this same temp file.
        activity.startActivityForResult(cameraIntent, 1);

    }

    private void cropImage(File file) {
        Intent cropIntent = new Intent("com.syteno.action.CROP");
        // With a null file no data is set. setClass makes CropActivity the explicit target, and
        // return-data asks for the 50 by 50 bitmap in the result extras, read later as data.
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            cropIntent.setData(uri);
        }
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, 2);
    }

    private String getImageDir() {
        // The path ends with a separator, so names append directly: the directory plus the uid for
        // a capture, or the directory plus temp plus the uid for a crop.
        return StorageUtils.getDeletableDirectory() + TuyaGWDetailContentProvider.AVATAR_DIR + File.separator;
    }

    private String getCameraTempPath() {
        return getImageDir() + TuyaUser.getUserInstance().getUser().getUid();
    }

    private String getCropTempPath() {
        return getImageDir() + "temp" + TuyaUser.getUserInstance().getUser().getUid();
    }

    private void ensureImageDir() {
        File tempPath = new File(getImageDir());
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(activity);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            // 1: camera capture, 2: crop result, 3: storage permission request
            switch (requestCode) {
                case 1:
                    cropImage(new File(getCameraTempPath()));
                    break;

                case 2:
                    // Without storage permission the crop result is kept in pendingIntent, to be
                    // saved later from case 3 or handlePendingCrop.
                    if (checkPermissionUtils.checkSinglePermission("android.permission.READ_EXTERNAL_STORAGE", 3)) {
                        saveCroppedAvatar(data);
                    } else {
                        pendingIntent = data;
                    }
                    break;

                case 3:
                    // This branch saves the held crop result once the permission is granted; data
                    // here comes from the permission request.
                    if (checkPermissionUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                        handlePendingCrop();
                    }
                    break;

                default:
                    // Any other request code that arrives with RESULT_OK shows the network error
                    // toast.
                    ToastUtil.showToast(activity, R.string.ty_network_error);
                    break;
            }
        }
    }


    /**
     * Saves the parked crop result at most once, then clears it. If nothing is parked, it does
     * nothing.
     */
    public void handlePendingCrop() {
        if (pendingIntent != null) {
            saveCroppedAvatar(pendingIntent);
            pendingIntent = null;
        }
    }

    public void saveCroppedAvatar(Intent data) {
        Bitmap bitmap = null;
        try {
            // Missing extras or a value that isn't a Bitmap leave bitmap null, which leads to the
            // failure toast below.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            byte[] bytes = BitmapCompressor.compress(bitmap, 200);
            // The compressed bytes overwrite the crop temp file, and only a successful write leads
            // to an upload.
            if (FileUtil.saveBytes(bytes, getCropTempPath())) {
                // The name is the uid, then the current millis, then a random number from 0 to 99,
                // all as text. For example, uid "42" at 1000 ms with 7 gives "4210007".
                String filename = TuyaUser.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100);
                ProgressDialogHelper.showDialogByResId(activity, R.string.loading);
                getUploader().uploadAvatar(filename, new File(getCropTempPath()));
            } else {
                ToastUtil.showToast(activity, R.string.image_load_failure);
            }

        } else {
            ToastUtil.showToast(activity, R.string.image_load_failure);
        }
    }

    private AvatarUploader getUploader() {
        // Built on first use. It posts to the same mHandler, so its results reach handleMessage.
        if (uploader == null) {
            uploader = new AvatarUploader(activity, mHandler);
        }
        return uploader;
    }

    public void retakePhoto() {
        openCamera();
    }
}
