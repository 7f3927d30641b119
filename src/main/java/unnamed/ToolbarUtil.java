package unnamed;

import android.view.View;

import com.syteno.stencil.R;

/**
 * Visibility helpers for views, null-safe.
 */
public class ToolbarUtil {

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    /**
     * Hides the view and keeps its space.
     */
    public static void hide(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    /**
     * Hides the view and frees its space.
     */
    public static void hideGone(View view) {
        setVisibility(view, View.GONE);
    }

    /**
     * Shows the line under a toolbar in the divider colour.
     */
    public static void styleDownLine(View line) {
        if (line != null) {
            line.setBackgroundResource(R.color.appbase_title_line);
            line.setVisibility(View.VISIBLE);
        }
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
