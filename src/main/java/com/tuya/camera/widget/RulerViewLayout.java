/*
 * Frame layout that inflates the ruler layout into itself and forwards scrolling, drag-listener
 * and time-piece calls to the RulerView inside it, so callers never look up that child view.
 */
package com.tuya.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tuya.camera.R;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;

import java.util.List;

public class RulerViewLayout extends FrameLayout {

    private RulerView mRulerView;

    public RulerViewLayout(Context context) {
        super(context);
        init(context);
    }

    public RulerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RulerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; the inflated layout must hold a RulerView with id rv_ruler, or
     * the forwarding methods throw NullPointerException or the cast fails.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ruler_view, this, true);
        mRulerView = (RulerView) findViewById(R.id.rv_ruler);
    }

    public void scroll2Scale(float scale) {
        mRulerView.scroll2Scale(scale);
    }

    public void setOnTimeDragListener(RulerView.OnTimeDragListener listener) {
        mRulerView.setOnTimeDragListener(listener);
    }

    public void updateTimePieceData(List<ZZCameraBackBean> dataList) {
        mRulerView.updateTimePieceData(dataList);
    }
}
