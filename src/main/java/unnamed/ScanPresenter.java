/*
 * Routes the outcome of a QR scan and the replies that ScanActionModel posts back. onScanResult
 * first branches on the source-from extra read from the launching Activity's intent. Source "3"
 * forwards only a uuid parameter, and source "2" hands the raw code back. Codes carrying the
 * marker prefix become a parsed URL offered to the model as an action, and all other codes go to
 * the model's generic scan handling. The model shares this presenter's mHandler, so its replies
 * arrive in handleMessage. There each message code becomes an event, a dialog or a toast, usually
 * followed by closing the scan screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.IScanView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.EventSender;

public class ScanPresenter extends BasePresenter {
    private final IScanView scanView;
    private final ScanActionModel scanModel;
    /**
     * Read once in the constructor. It is null when the launching intent has no such extra, and
     * onScanResult then goes to the marker and model branches.
     */
    private String sourceFrom;
    private Context context;

    public ScanPresenter(Context context, IScanView scanView) {
        this.context = context;
        this.scanView = scanView;
        // The model gets this presenter's mHandler, which is how its results reach handleMessage
        // below.
        scanModel = new ScanActionModel(context, mHandler);
        readSourceFrom();
    }

    private void readSourceFrom() {
        // The constructor's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        sourceFrom = intent.getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case unwraps the Result payload and casts it to one fixed type per code. Codes 4
        // and 10000 share the error path, and unlisted codes reach only the base handler.
        switch (msg.what) {
            case 2:
                handleAddDeviceResult((CommonDeviceBean) ((Result) msg.obj).getObj());
                break;
            case 3:
                showDevPanel((String) ((Result) msg.obj).getObj());
                break;
            case 1:
                handleDeviceTypeResult((DeviceTypeBeanWrapper) ((Result) msg.obj).getObj());
                break;
            case 4:
            case 10000:
                UrlParserToast.showToast(context, ((Result) msg.obj).getError());
                scanView.finishActivity();
                break;
            case 6:
                handleScanCode((String) ((Result) msg.obj).getObj());
                break;
        }
        // The base handler also sees every message, including the ones handled above.
        return super.handleMessage(msg);
    }

    private void handleScanCode(final String scanCode) {
        if (scanCode.startsWith("http")) {
            DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_scanning_skip) + scanCode,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    Uri uri = Uri.parse(scanCode);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    ActivityNavigator.navigate((Activity) context, intent, 0, true);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Declining only releases the camera and leaves the scan
                                    // screen open.
                                    scanView.releaseCamera();
                                    break;
                            }
                        }
                    });
        } else {
            // Any non-http code shows the failure dialog, and any button releases the camera.
            DialogUtil.showConfirmDialog(context, R.string.ty_scanning_fail, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    scanView.releaseCamera();
                }
            });
        }
    }

    private void handleDeviceTypeResult(DeviceTypeBeanWrapper obj) {

        EventSender.sendDeviceTypeEvent(obj, sourceFrom);
        scanView.finishActivity();
    }


    private void showDevPanel(String devId) {
        // The earlier screen is closed before the panel-opened event is sent, then the scan screen
        // itself finishes.
        EventSender.closeBeforeActivity();
        EventSender.sendDevControlPanelOpenedEvent(devId);
        scanView.finishActivity();
    }

    private void handleAddDeviceResult(CommonDeviceBean obj) {
        EventSender.sendAddDeviceEvent(obj, sourceFrom);
        scanView.finishActivity();
    }

    public void onScanResult(String code) {
        ScanPresenter scanPresenter = this;
        L.d("ScanPresenter ggg", "dealDecodeMsg: " + code);
        // TextUtils.equals accepts a null sourceFrom, so an intent without the extra skips both
        // source branches.
        if (TextUtils.equals(sourceFrom, "3")) {
            // only the uuid of the scanned url is forwarded
            if (!TextUtils.isEmpty(code)) {
                String newResult = code;
                // The "syteNo--" marker is swapped for the parser's URL prefix so UrlParser can
                // read the query parameters.
                if (code.startsWith("syteNo--")) {
                    // String.replace swaps every occurrence of the marker, not only the leading
                    // one.
                    newResult = code.replace("syteNo--", UrlParser.getScheme());
                }
                UrlParser urlParser = new UrlParser(newResult);
                String uuid = urlParser.getParams().get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    EventSender.sendScanGpsConfig(uuid);
                }
            }
            // The screen closes whether or not a uuid was found, so an empty code or a URL without
            // uuid ends with no event.
            scanView.finishActivity();
        } else if (TextUtils.equals(sourceFrom, "2")) {
            EventSender.scanCallBack(code, "2");
            scanView.finishActivity();
        } else if (code.startsWith("syteNo--")) {
            code = code.replace("syteNo--", UrlParser.getScheme());
            UrlParser urlParser = new UrlParser(code);
            // When the model accepts the action, the scan screen is not finished here.
            if (!scanPresenter.scanModel.handleAction(urlParser.getPath(), urlParser.getParams())) {
                if (!urlParser.open(context)) {
                    UrlParserToast.showToast(context, R.string.system_error);
                }
                scanView.finishActivity();
            }
        } else {
            // Plain codes are left entirely to the model; this method does nothing further with
            // them.
            scanPresenter.scanModel.handleScanResult(code);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is torn down after the base presenter.
        scanModel.onDestroy();
    }
}
