/*
 * Builds the personal center menu rows and supplies the current user's nickname and phone from
 * TuyaUser. getMenus loads the home menu through MenuModel, because "my" is not "about".
 * convertMenu copies the icon, title, optional subtitle and target into each row. Rows with
 * certain icons or tags also get an event name, and the message row's red dot follows the
 * "message_has_new" flag in GlobalPreferences.
 */
package unnamed;

import android.content.Context;
import android.text.SpannedString;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public class PersonalCenterMenuModel extends MenuModel implements IPersonalCenterModel {

    public PersonalCenterMenuModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public MenuBean convertMenu(IMenuBean bean) {
        MenuBean menu = new MenuBean();
        menu.setIcon(bean.getIcon());
        menu.setIconResId(bean.getIconResId());
        menu.setTitle(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            menu.setSubTitle(new SpannedString(bean.getSubTitle()));
        }
        if (!TextUtils.isEmpty(bean.getTarget())) {
            menu.setUri(bean.getTarget());
        }

        if ("ty_me_verify".equals(bean.getIcon())) {
            menu.setEventName("event_profile_phone");
        }

        if ("ty_message_icon".equals(bean.getIcon())) {
            // The flag is read while the menu is built, so the dot reflects its value at that
            // moment only.
            boolean hasNew = GlobalPreferences.getBoolean("message_has_new");
            menu.setNeedShowRedDot(hasNew);
        }
        if (!TextUtils.isEmpty(bean.getTag()) && "taste".equals(bean.getTag())) {
            switch (bean.getTag()) {
                case "taste":
                    menu.setEventName("event_experience_in_person_center");
                    break;
                case "scan":
                    menu.setEventName("event_scan_enter");
                    break;
                default:
            }
        }
        menu.setTag(bean.getTag());
        menu.setData(bean);
        return menu;
    }

    @Override
    public String getNickName() {
        User user = TuyaUser.getUserInstance().getUser();
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getPhone() {
        // With no user the result is empty. A non-empty mobile wins over the user name, which is
        // tried only when the mobile is empty.
        String mobile = "";
        User user = TuyaUser.getUserInstance().getUser();
        // falls back to the user name when it is a valid mobile number
        return user == null ? "" : ((TextUtils.isEmpty(mobile = user.getMobile()))
                ? (AppRestartUtil.isValidMobile(mobile = user.getUsername()) ? mobile : "") : mobile);
    }

    @Override
    public ArrayList<MenuBean> getMenus() {
        return loadMenus("my");
    }

}
