/*
 * Base for a bottom-sheet confirm dialog fed by a string. The constructor has the subclass parse
 * the string into operateBean, inflates the subclass layout and wires its tv_confirm view. It then
 * builds the dialog, sets the tv_title text and calls updateUI. refresh repeats the parse, title
 * and updateUI steps on the same dialog.
 */
package com.tuya.smart.home.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DpOperateBean;

import unnamed.DialogFactory;

public abstract class BaseShortcutPresent {


    public DpOperateBean operateBean;
    protected TextView titleView;
    public OnShortcutConfirmListener confirmCallback ;

    View contentView;
    final Dialog dialog;

    protected abstract String getTitle();
    protected abstract int getLayoutId();
    protected  abstract  String getConfirmText();
    protected abstract void initView(View content);
    protected abstract void updateUI();
    protected abstract DpOperateBean parseBean(String str);

    protected View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v.getId());
        }
    };

    /**
     * Base handling only dismisses the dialog when the confirm view is clicked; confirmCallback is
     * not called here.
     */
    protected void onButtonClick(int id) {
        if (id == R.id.tv_confirm) {
            dialog.dismiss();
        }
    }

    /**
     * The abstract hooks run from this constructor, before any subclass field initializers. The
     * inflated layout must contain tv_title and tv_confirm, or the lookups below return null.
     */
    public BaseShortcutPresent(Activity mContext, String str, OnShortcutConfirmListener confirmCallback) {
        this.confirmCallback = confirmCallback;
        operateBean = parseBean(str);
        contentView = mContext.getLayoutInflater().inflate(getLayoutId(), null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        initView(contentView);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(confirmListener);

        dialog = DialogFactory.createDialog(mContext, contentView, R.style.Theme_BottomDialog);
        titleView.setText(getTitle());
        updateUI();
    }

    public void refresh(String str) {

        operateBean = parseBean(str);
        titleView.setText(getTitle());
        updateUI();
    }

    public void show() {
        dialog.show();
    }

    /**
     * 执行的设备id
     * @return
     */
    public String getDevId(){
        // Empty string when parsing produced no bean.
        return operateBean ==null? "": operateBean.getDevId();
    }

    public long getGroupId(){
        // -1 when parsing produced no bean.
        return operateBean ==null? -1: operateBean.getGroupId();
    }


    public interface OnShortcutConfirmListener{
        void onConfirm(String devId,String dpCode,long groupId);
    }
}
