/*
 * Shows the user's scenes on the home screen and runs one when it is tapped. getSceneList asks
 * SceneListModel to load. The model was built with mHandler, so its list and failure messages come
 * back to handleMessage. There, each scene item becomes a home bean, or the error is shown as a
 * toast. onItemClick finds the model item whose request is the tapped bean's, opens the execution
 * screen with that request as JSON, then has the model execute it. onDestroy releases the model
 * before the base presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.HomeSceneAdapter;
import com.tuya.smart.scene.base.view.IHomeSceneView;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;

import java.util.ArrayList;

/**
 * The home screen's scene strip: the user's scenes; tapping one runs it and shows its progress (and the
 * cloud's refusal, as the scene tab does).
 */
public class HomeScenePresenter extends BasePresenter {
    private final Activity activity;
    private final IHomeSceneView view;
    private final SceneListModel model;

    public HomeScenePresenter(Activity activity, IHomeSceneView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        model = new SceneListModel(activity, mHandler);
    }

    public void getSceneList() {
        model.loadSceneList();
    }

    /**
     * Matching is by reference (==): a bean only matches the item whose getSceneRequest result is
     * the same object that handleMessage stored in the bean. With no match, nothing opens or runs.
     */
    public void onItemClick(HomeSceneAdapter.ViewHolder holder, HomeItemSceneUiBean bean) {
        for (SceneItemUiBean item : model.getSceneItems()) {
            if (model.getSceneRequest(item) == bean.getSceneRequest()) {
                Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
                intent.putExtra(MatrixSceneExecuteActivity.EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(bean.getSceneRequest()));
                ActivityNavigator.navigate(activity, intent, 5, false);
                model.executeScene(item);
                return;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SceneListModel.WHAT_LIST) {
            ArrayList<HomeItemSceneUiBean> beans = new ArrayList<>();
            for (SceneItemUiBean item : model.getSceneItems()) {
                HomeItemSceneUiBean bean = new HomeItemSceneUiBean();
                bean.setTitle(item.getTitle());
                // Every bean gets the default scene drawable as well as the scene's icon URL.
                bean.setIconId(R.drawable.icon_default_scene2);
                bean.setIconUrl(item.getSceneUrl());
                bean.setSceneRequest(model.getSceneRequest(item));
                beans.add(bean);
            }
            view.updateHomeSceneList(beans);
        } else if (msg.what == SceneListModel.WHAT_EXECUTE_ERROR) {
            ToastUtil.showToast(activity, ((Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
