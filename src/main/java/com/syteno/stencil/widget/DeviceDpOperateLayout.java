/*
 * Builds its whole view tree in the constructor: a vertical, centred row holding the icon and the
 * text, then a mask view added after it. FrameLayout draws later children on top, so the mask
 * covers the content while it is visible. The last mask background id is remembered, so
 * showMask(boolean) reuses whatever background was set before.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One data-point button of a device row: an icon over the point's name, and a mask laid over both
 * while the button can't be used (device off or offline).
 */
public class DeviceDpOperateLayout extends FrameLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final View maskView;
    private int maskBgResId;

    public DeviceDpOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        textView = new TextView(context);
        content.addView(iconView);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        // The mask starts hidden, so the content can be seen until showMask(true) is called.
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDpIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setDpText(String text) {
        textView.setText(text);
    }

    public void setMaskBgResId(int resId) {
        maskBgResId = resId;
    }

    public void showMask(boolean show) {
        showMask(show, maskBgResId);
    }

    public void showMask(boolean show, int resId) {
        // The id is stored even when hiding, so a later showMask(boolean) uses it. If no id was
        // ever set it is 0, and the mask is shown with no background.
        maskBgResId = resId;
        maskView.setBackgroundResource(resId);
        maskView.setVisibility(show ? VISIBLE : GONE);
    }
}
