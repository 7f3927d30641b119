/*
 * Turns a scene comparison operator into display text taken from the application's string
 * resources.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;

public class OperatorFormatter {
    /**
     * Returns the localized text for a comparison operator, or the operator itself if it has none.
     */
    public static String getDisplayOperator(String choosedOperator) {
        String chooseValue;
        // A null operator throws NullPointerException in the string switch. Example: ">=" matches
        // no case and comes back unchanged.
        switch (choosedOperator) {
            case "==":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            case "<":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            case ">":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            default:
                chooseValue = choosedOperator;
        }
        return chooseValue;
    }
}
