/*
 * Loads details for the device whose id the hosting Activity was launched with, asks DevInfoModel
 * to fetch them, and turns the model's handler messages into the screen's output. Code 1 shows the
 * error as a toast, and code 2 hands the result list to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {
    private final IDevInfoView view;
    private final DevInfoModel model;
    private Context context;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        this.context = context;
        this.view = view;
        // The model posts its results to this presenter's handler, so they arrive in
        // handleMessage.
        model = new DevInfoModel(context, mHandler);
    }

    public void loadDevInfo() {
        // The context must be the Activity itself, or this cast fails. When the id extra is
        // missing or empty, nothing is requested.
        Intent intent = ((Activity) context).getIntent();
        String devId = intent.getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            model.requestDevInfo(devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case 2:
                ArrayList datas = (ArrayList) ((Result) msg.obj).getObj();
                view.updateData(datas);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
