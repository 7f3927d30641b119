/*
 * Builds a shortcut dialog for a numeric data point that has a min, max and step. Ranges wider
 * than 30 use a seek bar, and narrower ones use plus and minus buttons. Both paths write the new
 * value into operateBean and then report it through confirmCallback with the text from
 * getConfirmText. updateUI chooses the layout and syncs it to the current value.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.presenter.BaseShortcutPresent;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.ValueDpOperateBean;

public class ValueShortcutPresenter extends BaseShortcutPresent {

    private TextView valueTextView;
    private TextView currentValueTextView;
    private View largeModelView;
    private View smallModelView;
    private SeekBar valueSeekBar;

    public ValueShortcutPresenter(Activity activity, String dpData,
                                  OnShortcutConfirmListener listener) {
        super(activity, dpData, listener);
    }

    /**
     * The casts rely on parseBean, which always builds a ValueDpOperateBean.
     */
    private int getMaxValue(){
        return ((ValueDpOperateBean)operateBean).getMax();
    }

    private int getMinValue(){
        return ((ValueDpOperateBean)operateBean).getMin();
    }

    private int getStepValue(){
        return ((ValueDpOperateBean)operateBean).getStep();
    }

    private int getCurrentValue(){
        return (int) operateBean.getCurDpValue();
    }

    @Override
    protected DpOperateBean parseBean(String data) {
        return parseValueBean(data);
    }

    ValueDpOperateBean parseValueBean(String data) {
        ValueDpOperateBean mData = JSONObject.parseObject(data, ValueDpOperateBean.class);
        return mData;
    }

    @Override
    protected String getTitle() {
        return operateBean!=null? operateBean.getName():"";
    }

    /**
     * A step moves the value by one step and clamps it to the range. For example, value 95, step
     * 10, max 100 gives 105, which is clamped to 100. Each click is confirmed at once and the UI
     * is refreshed.
     */
    private void onStepClicked(View view){
        int currentValue = getCurrentValue();
        if (view.getId() == R.id.iv_add_small) {
            currentValue += getStepValue();
            if (currentValue > getMaxValue()) {
                currentValue = getMaxValue();
            }
        } else if (view.getId() == R.id.iv_sub_small) {
            currentValue -= getStepValue();
            if (currentValue < getMinValue()) {
                currentValue = getMinValue();
            }
        }
        operateBean.setCurDpValue(currentValue);
        confirmCallback.onConfirm(getConfirmText(), getDevId(), getGroupId());
        updateUI();
    }

    private void bindStepButton(View parentView, int id){
        ImageView iv = (ImageView) parentView.findViewById(id);
        iv.setClickable(true);
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consume = true;
                // Only the finger-up action is handled here; returning false for other actions
                // leaves them to the view's own touch handling. Because the view is clickable, it
                // accepts the down event, so the later up still reaches this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onStepClicked(view);
                } else {
                    consume = false;
                }
                return consume;
            }
        });
    }

    @Override
    protected void initView(View parentView) {
        bindStepButton(parentView, R.id.iv_add_small);
        bindStepButton(parentView, R.id.iv_sub_small);

        largeModelView = parentView.findViewById(R.id.ll_large_model);
        smallModelView = parentView.findViewById(R.id.rl_small_model);
        valueTextView = (TextView) parentView.findViewById(R.id.ll_large_value_num);
        currentValueTextView = (TextView) parentView.findViewById(R.id.tv_current_value);
        valueSeekBar = (SeekBar) parentView.findViewById(R.id.sb_value_choose);

        // The bar runs from 0 to max minus min, so progress is an offset from min. With min 10 and
        // max 110, progress 0 to 100 maps to values 10 to 110.
        valueSeekBar.setMax(getMaxValue() - getMinValue());
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs when updateUI moves the bar with setProgress, which keeps the
                // value text in step.
                operateBean.setCurDpValue(getMinValue() + progress);
                if ("percent".equals(operateBean.getShowType())) {
                    // The percent is taken from the offset within the range. For example, min 10,
                    // max 110 and value 60 give 50 / 100 * 100 = 50%.
                    int percent = (int) (((getCurrentValue() - getMinValue()) * 1F / (getMaxValue() - getMinValue())) * 100);
                    valueTextView.setText(String.valueOf(percent) + "%");
                } else {
                    valueTextView.setText(operateBean.getCurDpValue().toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is confirmed only when the drag ends, not on every progress change.
                confirmCallback.onConfirm(getConfirmText(), getDevId(), getGroupId());
            }
        });
    }

    @Override
    protected void updateUI() {
        // For example, min 0 and max 30 give a span of 30, which is not more than 30, so the
        // button view is used.
        if (getMaxValue() - getMinValue() > 30) {
            largeModelView.setVisibility(View.VISIBLE);
            smallModelView.setVisibility(View.GONE);
            valueSeekBar.setProgress(getCurrentValue() - getMinValue());
        } else {
            largeModelView.setVisibility(View.GONE);
            smallModelView.setVisibility(View.VISIBLE);
            currentValueTextView.setText(String.valueOf(getCurrentValue()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shortcut_value;
    }

    @Override
    protected String getConfirmText() {
        // The confirm text is built from the current value; with no parsed bean it is empty.
        return operateBean == null ? "" : operateBean.getDps(getCurrentValue());
    }
}
