/*
 * Shows the bean's values as a single-choice dialog whose rows map by index onto the bean's keys,
 * so keys and values must be parallel lists. A one-slot array carries the current pick from the
 * row listener to the OK button. Each way of closing the dialog calls exactly one callback method
 * once.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.syteno.stencil.bean.AlertPickBean;

/**
 * The picker an H5 panel asks for: one choice among the bean's values; OK hands on the chosen
 * key, Cancel (or closing the dialog) hands on none.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void onConfirm(String selectedKey);

        void onCancel();
    }

    public static void showDialog(Activity activity, final AlertPickBean bean, final AlertPickCallBack callBack) {
        // A one-element array so the anonymous listeners can change it. indexOf gives -1 when the
        // selected key is not among the keys, and then no row starts checked.
        final int[] checked = {bean.getKeys().indexOf(bean.getSelected())};
        new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(bean.getValues().toArray(new String[0]), checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the values, and the same index is used on the keys.
                        checked[0] = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With nothing picked, OK acts as Cancel; a selected key missing from the
                        // keys gives -1 here.
                        if (checked[0] < 0) {
                            callBack.onCancel();
                        } else {
                            callBack.onConfirm(bean.getKeys().get(checked[0]));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a touch outside cancels; the button paths dismiss the dialog
                        // without reaching this listener.
                        callBack.onCancel();
                    }
                })
                .show();
    }
}
