package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

/**
 * The app's standard dialogs. All but customDialog are shown at once.
 */
public class DialogUtil {

    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String inputText);

        void onNegative(DialogInterface dialog);
    }

    public interface SingleChoiceDialogInterface {
        void onClick(DialogInterface dialog, int position);

        void onCancel(DialogInterface dialog);
    }

    /**
     * A dialog with the given parts; a null or empty title, message or button text leaves that
     * part out. All buttons go to listener, which tells them apart by the button constant. The
     * caller shows it.
     */
    public static AlertDialog customDialog(Context context, String title, String message, String positive,
                                           String negative, String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }

    /**
     * A message with an OK button, which goes to listener when one is given.
     */
    public static void showTipDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        customDialog(context, null, message, context.getString(android.R.string.ok), null, null, listener).show();
    }

    /**
     * A title and a message with an OK button.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        customDialog(context, title, message, context.getString(android.R.string.ok), null, null, null).show();
    }

    /**
     * OK and Cancel; both buttons go to listener.
     */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        customDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener).show();
    }

    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, null, message, listener);
    }

    public static void showConfirmDialog(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, null, context.getString(messageRes), listener);
    }

    /**
     * A list of items; a tap closes the dialog and goes to listener with the item's position.
     */
    public static void listDialog(Context context, String title, String[] items, final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.show();
    }

    /**
     * A text field filled with text; OK hands on what was typed, Cancel only closes.
     */
    public static void simpleInputDialog(Context context, String title, String text, boolean cancelable,
                                         final SimpleInputDialogInterface listener) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        if (text != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .show();
    }

    /**
     * Items with the one at checked marked; a tap closes the dialog and hands on its position,
     * Cancel only closes.
     */
    public static void singleChoiceDialog(Context context, String title, String[] items, int checked,
                                          final SingleChoiceDialogInterface listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog);
                    }
                })
                .show();
    }
}
