/*
 * Lists cities for the user to pick and shows the currently located city above the list. Views and
 * click wiring are set up first, then the presenter is created and started. The presenter fills
 * the list through updatePlaceList and the header through setLocationCityName. City taps and the
 * "locate now" row are both passed to the presenter, which handles the outcome.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.PlaceAdapter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

import unnamed.PlaceChoosePresenter;

public class PlaceChooseActivity extends BaseActivity implements IPlaceChooseView {

    public static final String INTENT_SELECT_CITY_INDEX = "intent_select_city_index";

    private static final String TAG = "PlaceChooseActivity";
    
    private PlaceAdapter mAdapter;
    private PlaceChoosePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private TextView mCityLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_choose);
        initToolbar();
        setTitle();
        initView();
        // The presenter starts last, so the adapter and the header TextView already exist when it
        // pushes data back.
        initPresenter();
    }

    private void setTitle() {
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {

        mCityLocation = (TextView) findViewById(R.id.tv_city_location);
        mAdapter = new PlaceAdapter(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_city);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        RecyclerViewUtils.setupRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());
        // A tapped city is passed to the presenter as its PlaceFacadeBean. What happens next, such
        // as returning a result, is left to the presenter.
        mAdapter.setmOnItemClickListener(new PlaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlaceFacadeBean bean) {
                mPresenter.onPlaceClick(bean);
            }
        });

        // Asks the presenter for a fresh location. The result comes back through
        // setLocationCityName.
        findViewById(R.id.fl_location_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.locateNow();
            }
        });
    }

    private void initPresenter() {
        mPresenter = new PlaceChoosePresenter(this,this);
        mPresenter.start();
    }

    @Override
    protected String getPageName() {
        return "PlaceChooseActivity";
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> bean) {
        mAdapter.setData(bean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the header text directly from a string, without the null check used by the bean
     * overload below.
     */
    public void setLocationCityName(String mCityName) {
        mCityLocation.setText(mCityName);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
        // A null bean leaves the current header text unchanged.
        if(bean != null)
            mCityLocation.setText(bean.getCity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
