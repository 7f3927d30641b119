package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.SceneReqBean;

/**
 * The editor for a scene template (a scene with a code and no id yet): saving it adds the scene,
 * and there is nothing to delete.
 */
public class DefaultSceneEditActivity extends SceneEditActivity {

    public static Intent getStartEditSceneIntent(Activity activity, SceneReqBean requestBean) {
        Intent intent = new Intent(activity, DefaultSceneEditActivity.class);
        intent.putExtra("scene_data", JSONObject.toJSONString(requestBean));
        return intent;
    }

    @Override
    protected void initDeleteView() {
        setViewGone(findViewById(com.tuya.smart.scene.R.id.tv_scene_delete));
    }

    @Override
    protected String getPageName() {
        return "DefaultSceneEditActivity";
    }
}
