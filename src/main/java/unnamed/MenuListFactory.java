/*
 * Builds the motion-detection sensitivity menu, pairing each label string with a numeric id.
 */
package unnamed;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public class MenuListFactory {

    /**
     * 运动检测
     *
     * @return
     */
    public static ArrayList<PanelMenuBean> buildMovementMenu() {

        ArrayList<PanelMenuBean> panelMenuList = new ArrayList<>();
        int[] stringRes = new int[]{R.string.pps_movement_off, R.string.pps_movement_high, R.string.pps_movement_medium, R.string.pps_movement_low};
        // Ids match stringRes by index: off is 0, high 2, medium 4 and low 6. Both arrays must
        // keep the same length and order.
        int[] ids = new int[]{0, 2, 4, 6};
        PanelMenuBean menu;
        for (int i = 0; i < stringRes.length; i++) {
            menu = new PanelMenuBean();
            menu.setId(ids[i]);
            menu.setStringId(stringRes[i]);
            panelMenuList.add(menu);
        }
        return panelMenuList;
    }
}
