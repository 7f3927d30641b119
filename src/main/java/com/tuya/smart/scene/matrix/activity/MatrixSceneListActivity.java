/*
 * Hosts the scene list as a standalone screen. It adds a new MatrixSceneListFragment into
 * view_main with HAS_BACK_PRESSED set to true, so the fragment enables its up arrow.
 */
package com.tuya.smart.scene.matrix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.matrix.fragment.MatrixSceneListFragment;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

public class MatrixSceneListActivity extends BaseActivity {
    private static final String TAG = "MatrixSceneListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        if (savedInstanceState != null) {
            return;
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BaseFragment sceneListFragmentBaseFragment = MatrixSceneListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(MatrixSceneListFragment.HAS_BACK_PRESSED, true);
        sceneListFragmentBaseFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, instead of throwing.
        fragmentTransaction
                .add(R.id.view_main, sceneListFragmentBaseFragment, "sceneFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected String getPageName() {
        // The TAG constant doubles as this screen's page name.
        return TAG;
    }
}
