/*
 * Lets the user pick the value of a scene operation in one of two modes. The first mode is a list
 * of choices (showChooseList). The second is a stepped number picker (showNumPicker), and the
 * presenter decides which one is shown. Picker positions are indexes 0..n that map to min + index
 * * step. getChoose turns the current selection back into either that number or the chosen bean's
 * key. Tapping the location row opens PlaceChooseActivity for a result, and the picked place goes
 * to the presenter. The activity forwards its destruction to the presenter.
 */
package com.tuya.smart.scene.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.OperateAdapter;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.widget.NumberPicker;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;

public class OperateListActivity extends BaseActivity implements IOperateListView {
    /**
     * Request code for the city picker. It is checked in onActivityResult.
     */
    private static final int REQUEST_PLACE = 1;

    protected RecyclerView mOperateList;
    protected OperateAdapter mAdapter;
    protected OperateListPresenter mPresenter;

    /**
     * Range and step of the value picker. They are set by showNumPicker and read by the
     * index-to-value conversions.
     */
    protected int mNumberMinValue = 0;
    protected int mNumberMaxValue = 0;
    protected int mNumberStep = 0;
    private NumberPicker mNumberPicker;
    private View mNumberPickLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_list);
        initToolbar();

        initMenu();

        initView();

        initPresenter();

    }

    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    /**
     * The presenter is created and started after initView, so the list, adapter and picker it
     * drives already exist.
     */
    protected void initPresenter() {
        mPresenter = new OperateListPresenter(this, this);
        mPresenter.start();
    }

    protected void initView() {
        mNumberPickLayout = findViewById(R.id.rl_number_picker);
        mOperateList = (RecyclerView) findViewById(R.id.rv_func_list);
        mOperateList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(getResources().getColor(R.color.line_color)).sizeResId(R.dimen.single_pix).build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperateList.setLayoutManager(linearLayoutManager);
        List<OperateBean> dataList = new ArrayList<>();
        mAdapter = new OperateAdapter(this, dataList);
        mOperateList.setAdapter(mAdapter);
        mNumberPicker = (NumberPicker) findViewById(R.id.np_integer_choose);
        // Manual typing is turned off, so the picker can only hold indexes within its set range.
        mNumberPicker.disableInput();

        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean bean) {
                mPresenter.onOperateClick(bean);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "OperateListActivity";
    }

    /**
     * Turns a picker index into the value shown, capped at the maximum. For example, with min 10
     * and step 5, index 3 gives 25.
     */
    protected int getShowValue(int realIndex) {
        int showValue = mNumberMinValue + realIndex * mNumberStep;
        if (showValue > mNumberMaxValue) {
            showValue = mNumberMaxValue;
        }
        return showValue;
    }

    @Override
    public void showNumPicker(int maxValue, int minValue, int stepValue) {
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = stepValue;
        int mMapMinValue = 0;
        // The picker works on indexes, not real values. For example, min 10, max 30 and step 5
        // give indexes 0..4. Integer division drops a partial final step, and stepValue must be
        // nonzero or this division throws.
        int mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;

        
        NumberPicker.Formatter formater = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                int showValue = getShowValue(value);
                // Each label is the mapped value followed by the presenter's unit text, such as
                // "25" plus the unit.
                return String.valueOf(showValue) + mPresenter.getUnit();
            }
        };
        mNumberPicker.setFormatter(formater);
        mNumberPickLayout.setVisibility(View.VISIBLE);
        mNumberPicker.setMinValue(mMapMinValue);
        mNumberPicker.setMaxValue(mMapMaxValue);
        // The picker and the choice list take turns: showing one hides the other, and
        // showChooseList does the reverse.
        mOperateList.setVisibility(View.GONE);
    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // Values below the minimum fall back to index 0. Other values round down to a step, so 27
        // with min 10 and step 5 gives index 3, which shows as 25.
        int mapIndex = 0;
        if (value >= mNumberMinValue) {
            mapIndex = (value - mNumberMinValue) / mNumberStep;
        }

        mNumberPicker.setValue(mapIndex);
    }


    @Override
    public void showOperateList(List<String> operteList) {

    }

    @Override
    public void setOperatePickerDefaultValue(int value) {
    }

    @Override
    public int getOperater() {
        return 0;
    }

    @Override
    public void showChooseList(List<OperateBean> beanList) {
        mOperateList.setVisibility(View.VISIBLE);

        mAdapter.updateData(beanList);
        mNumberPickLayout.setVisibility(View.GONE);
    }

    @Override
    public void setBarTitle(String name) {
        setTitle(name);
    }

    /**
     * In value mode this returns min + index * step as a boxed Integer, with no cap. In key mode
     * it returns the chosen bean's key, or null when nothing is chosen.
     */
    @Override
    public Object getChoose(boolean isValueType) {
        if (isValueType) {
            int chooseIndex = mNumberPicker.getValue();
            return mNumberMinValue + chooseIndex * mNumberStep;
        } else {
            return getChooseKey();
        }
    }

    protected Object getChooseKey() {
        OperateBean bean = mAdapter.getChooseBean();
        return bean == null ? null : bean.getKey();
    }

    @Override
    public void showLocation() {
        View location = findViewById(R.id.rl_location);
        location.setVisibility(View.VISIBLE);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult under REQUEST_PLACE.
                startActivityForResult(new Intent(OperateListActivity.this, PlaceChooseActivity.class), REQUEST_PLACE);
            }
        });
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
        setLocationCityName(bean.getCity());
    }

    @Override
    public void hideFinishMenu() {
        getToolBar().getMenu().clear();
    }

    @Override
    public void setLocationCityName(String name) {
        ((TextView) findViewById(R.id.tv_location_city)).setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK && data != null) {
            // The presenter is told only for a successful pick that carries data. A cancelled
            // picker leaves everything unchanged.
            mPresenter.onPlacePicked(data);
        }
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the presenter is asked to confirm only when a selection
        // exists. In key mode with nothing chosen, back just leaves without confirming.
        Object value = getChoose(mPresenter.isValueType());
        if (value != null) {
            mPresenter.confirm();
        }
    }

    @Override
    public void finishActivity() {
        // The presenter uses this to close the page through the normal back path, without the
        // confirm logic of the override above.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
