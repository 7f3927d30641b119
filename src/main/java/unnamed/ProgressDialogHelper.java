/*
 * Holds one process-wide Dialog for loading indicators. showMessage lazily builds the
 * custom-layout dialog through createDialog and updates its text. showDialogFull replaces whatever
 * is held with a ProgressDialog. dismissDialog hides and dismisses the dialog, then clears the
 * field. Because all callers share this field, each show call either reuses or replaces the same
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.base.R;

/**
 * 对ProgressDialog 进行包装，提供同一的加载动画
 */
public class ProgressDialogHelper {

    /**
     * Null means no dialog is held. It is reset to null by dismissDialog and by the cancel
     * listener set in showMessage.
     */
    private static Dialog dialog;

    /**
     * 显示默认的加载框
     */
    public static void showMessage(Context context, String massage) {
        if (dialog == null) {
            // The dialog is built with the first caller's context and kept for later calls, even
            // if those pass a different context.
            dialog = createDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clearing the field on cancel makes the next showMessage build a fresh dialog
                    // instead of reusing the cancelled one.
                    ProgressDialogHelper.dialog = null;
                }
            });
        }

        if (!TextUtils.isEmpty(massage)) {
            // The held dialog is either a ProgressDialog from showDialogFull or the custom layout,
            // whose text sits in progress_dialog_message.
            if (dialog instanceof ProgressDialog) {
                ((ProgressDialog) dialog).setMessage(massage);
            } else {
                TextView tv = (TextView) dialog.findViewById(R.id.progress_dialog_message);
                tv.setText(massage);
            }
        }
        // This avoids calling show on a dialog that is already visible. An empty message keeps the
        // previous text.
        if (!isShowing()) {
            dialog.show();
        }
    }

    /**
     * Requires a dialog to be held already; while the field is null this throws
     * NullPointerException. FLAG_DIM_BEHIND is added so the dimAmount actually takes effect.
     */
    public static void setDimAndAlpha(float dimAmount, float alpha) {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.dimAmount = dimAmount;
        attributes.alpha = alpha;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 展示一个不可cancel的提示框
     */
    public static void showDialog(Context context, CharSequence title, CharSequence content) {
        showCancelableDialog(context, title, content, false);
    }

    /**
     * 展示一个可cancel的提示框
     */
    public static void showCancelableDialog(Context context, CharSequence title, CharSequence content, boolean cancelable) {
        showDialogFull(context, title, content, cancelable, false, null);
    }

    /**
     * 展示自定义的 对话框
     */
    public static void showDialogFull(Context context, CharSequence title, CharSequence content, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {
        // A null context does nothing and leaves any existing dialog in place.
        if (context != null) {
            if (dialog != null) {
                // Any current dialog is torn down first, so only one stays on screen.
                dismissDialog();
            }
            // Replaces the shared dialog with a standard ProgressDialog; later showMessage
            // calls on it set its message directly.
            dialog = ProgressDialog.show(context, title, content, false, cancelable, onCancelListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public static void showDialogByResId(Context context, int strId) {
        // The context must be non-null, because getString is called on it before showMessage.
        showMessage(context, context.getString(strId));
    }

    /**
     * 是否显示中
     */
    public static boolean isShowing() {
        // Returns false when no dialog is held instead of throwing.
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * 销毁 dialog
     */
    public static void dismissDialog() {
        // The field is cleared in every case. Exceptions from dismiss are printed, not thrown, so
        // callers never see them.
        if (dialog != null && dialog.getContext() != null) {
            dialog.hide();
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    /**
     * Builds the dialog without showing it. It can be cancelled with back but not by touching
     * outside. An empty msg leaves the layout's own text.
     */
    public static Dialog createDialog(Context mContext, String msg, DialogInterface.OnCancelListener listener) {
        Dialog progressDialog = new Dialog(mContext, R.style.TY_Progress_Dialog);
        progressDialog.setContentView(R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = (TextView) progressDialog.findViewById(R.id.progress_dialog_message);
            tv.setText(msg);
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (null != listener) {
            progressDialog.setOnCancelListener(listener);
        }
        return progressDialog;
    }

}
