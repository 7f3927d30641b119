package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Wheel number picker whose labels come from a {@link Formatter}; input can be limited to
 * scrolling the wheel.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Turns a picker value into the label shown for it.
     */
    public interface Formatter {
        String format(int value);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatter(final Formatter formatter) {
        super.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    /**
     * Stops the keyboard from editing the value: the wheel is the only way to choose.
     */
    public void disableInput() {
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
