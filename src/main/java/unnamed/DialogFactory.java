package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogFactory {

    /**
     * A dialog in the given theme that shows contentView across the bottom of the screen. The
     * caller shows it.
     */
    public static Dialog createDialog(Context context, View contentView, int themeResId) {
        Dialog dialog = new Dialog(context, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Fills an empty-list tip: the drawable the theme gives for iconAttr goes into its image (or
     * above the text when the tip is a lone TextView) and tip into its text.
     */
    public static void setupEmptyTip(Activity activity, View tipView, int iconAttr, String tip) {
        if (tipView == null) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(new int[]{iconAttr});
        Drawable icon = a.getDrawable(0);
        a.recycle();
        ImageView image = find(tipView, ImageView.class);
        TextView text = find(tipView, TextView.class);
        if (text != null) {
            text.setText(tip);
            if (image == null && icon != null) {
                text.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
        }
        if (image != null && icon != null) {
            image.setImageDrawable(icon);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
