/*
 * Wraps the progress dialog of a firmware upgrade. The constructor builds it with a spinning ring,
 * and show and dismiss toggle it. The first progress value turns the spin into a determinate ring,
 * while resetProgress goes back to spinning. The back key closes the dialog and finishes the
 * hosting activity until preventExit is called; after that, back is swallowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.widget.circleprogress.CircleProgressView;
import com.syteno.stencil.R;

public class FirmwareUpgradeProgress extends BasePresenter {
    protected final Context context;
    protected AlertDialog dialog;
    protected TextView tipView;
    protected CircleProgressView progressView;
    /**
     * True while the ring spins with no value; each method that changes mode keeps this flag in
     * step.
     */
    protected boolean spinning;
    private boolean cancelable = true;


    public FirmwareUpgradeProgress(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_firmupdate_progress, null);
        // Built but not shown; callers must call show.
        dialog = new AlertDialog.Builder(context).setView(view).create();
        tipView = (TextView) view.findViewById(R.id.tv_upgrade_progress_tip);
        progressView = (CircleProgressView) view.findViewById(R.id.circleView);
        progressView.setValue(0);
        progressView.spin();
        spinning = true;

        // Outside taps don't close it; leaving goes through the back key handling below.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (cancelable) {
                            // The context must be an Activity here, because the screen is closed
                            // along with the dialog.
                            FirmwareUpgradeProgress.this.dialog.dismiss();
                            ((Activity) context).finish();
                            return false;
                        }
                        // Returning true consumes back, so neither the dialog nor the activity
                        // closes.
                        return true;// 不响应
                }
                return false;
            }
        });
    }

    public void preventExit() {
        // One-way: nothing sets cancelable back to true.
        cancelable = false;
    }

    /**
     * 设置进度，progress:0-100
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // The first value ends the indeterminate spin; later calls only animate.
        if (spinning) {
            progressView.stopSpinning();
            spinning = false;
        }
        progressView.setValueAnimated(progress);
    }


    /**
     * 设置固定时间，progress:0-100
     *
     * @param progress
     */
    public void setProgressWithDuration(int progress, long timeSpace) {
        if (spinning) {
            progressView.stopSpinning();
            spinning = false;
        }
        progressView.setValueAnimated(progress, timeSpace);
    }

    /**
     * Returns to the state the constructor left: value 0 and spinning.
     */
    public void resetProgress() {
        progressView.setValue(0);
        if (!spinning) {
            progressView.spin();
            spinning = true;
        }
    }

    public void setTip(String tip) {
        if (!tipView.getText().equals(tip)) {
            tipView.setText(tip);
        }
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (!isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (spinning) {
            progressView.stopSpinning();
            spinning = false;
        }
        progressView.clearAnimation();
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
