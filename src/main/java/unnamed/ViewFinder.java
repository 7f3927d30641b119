package unnamed;

import android.view.View;

public class ViewFinder {

    /**
     * The view with the given id inside parent, cast to the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
