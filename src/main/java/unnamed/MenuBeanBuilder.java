/*
 * Flattens groups of menu items into one MenuBean list and gives each item a border by its place.
 * Items inside a group get a thin middle border, the last item of each group except the final
 * group gets a middle border, and the very last item gets none. For [[a, b], [c]], a gets thin
 * middle, b gets middle and c gets none.
 */
package unnamed;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public class MenuBeanBuilder {
    /**
     * list含有list的思路，可以方便的设定中间的分割线。
     */
    public static ArrayList<MenuBean> buildMenuList(ArrayList<ArrayList<IMenuBean>> iMenuBeanList) {
        ArrayList<MenuBean> menuList = new ArrayList<>();
        int len = iMenuBeanList.size();
        for (int i = 0; i < len; i++) {
            ArrayList<IMenuBean> menuBeen = iMenuBeanList.get(i);
            int lenJ = menuBeen.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iMenuBean = menuBeen.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                // An empty group adds nothing, so if the final group is empty, the previous
                // group's last item still gets a middle border.
                if (j != lenJ - 1) {
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else if (i != len - 1) {
                    menuBean.setBorderBean(BorderBean.middle());
                }
                menuList.add(menuBean);
            }
        }
        return menuList;
    }

    public static ArrayList<MenuBean> buildSingleMenuList(ArrayList<IMenuBean> iMenuBeanList) {
        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(iMenuBeanList);
        // With a single group only thin borders appear, and the last item has none.
        return buildMenuList(menuList);
    }


}
