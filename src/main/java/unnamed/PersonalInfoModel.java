/*
 * Builds the account and security menu rows for the personal info screen and wraps user actions on
 * the Tuya user manager. getAccountMenus and getDefaultMenus fetch local menus from MenuUtils and
 * convert each block 1 entry through convertMenu. convertMenu fills in the text and a tag-based
 * event name, adding the live nickname and the gesture switch state. updateNickName and logout run
 * asynchronously and report through BaseModel: a rename succeeds with code 2 and the new name or
 * fails with code 1, and logout succeeds with code 4 and true or fails with code 3.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.model.IPersonalInfoModel;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;

import java.util.ArrayList;

public class PersonalInfoModel extends MenuModel implements IPersonalInfoModel {

    public PersonalInfoModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public MenuBean convertMenu(IMenuBean bean) {
        MenuBean menu = new MenuBean();
        menu.setIcon(bean.getIcon());
        menu.setTitle(bean.getTitle());
        String subTitle = bean.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            // A subtitle containing "<font" is parsed as HTML so its markup takes effect. Any
            // other text is kept literal, so characters such as < are not interpreted.
            if (subTitle.contains("<font")) {
                menu.setSubTitle(Html.fromHtml(subTitle));
            } else {
                menu.setSubTitle(new SpannedString(bean.getSubTitle()));
            }
        }
        if (!TextUtils.isEmpty(bean.getTarget())) {
            menu.setUri(bean.getTarget());
        }
        String tag = bean.getTag();
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                // The nickname row replaces the menu's subtitle with the current nickname, or with
                // a prompt from resources when no nickname is set.
                case "nick_name":
                    String nicName = getNickName();
                    if (TextUtils.isEmpty(nicName)) {
                        menu.setSubTitle(Html.fromHtml(mContext.getString(R.string.click_set_neekname)));
                    } else {
                        menu.setSubTitle(new SpannedString(nicName));
                    }
                    menu.setEventName("event_person_info_name");
                    break;
                case "bind_phone":
                    menu.setEventName("event_profile_phone");
                    break;
                case "operate_gesture":
                    // The switch mode shows the current gesture state, and the event names the
                    // action a tap would take. Enabled gives mode 1 with the off event, and
                    // disabled gives mode 2 with the on event.
                    if (GesturePasswordUtil.isGestureEnabled()) {
                        menu.setSwitchMode(1);
                        menu.setEventName("event_person_info_signal_off");
                    } else {
                        menu.setSwitchMode(2);
                        menu.setEventName("event_person_info_signal_on");
                    }
                    break;
                case "gesture_password":
                    menu.setEventName("event_person_info_signal_set");
                    break;
                case "change_gesture":
                    menu.setEventName("event_person_info_signal_change");
                    break;
                case "change_password":
                    menu.setEventName("event_person_info_change_key");
                    break;
                default:
            }
        }
        // Rows keep their tag even when it matched no case, and the default branch adds nothing
        // else.
        menu.setTag(tag);
        menu.setData(bean);
        return menu;
    }

    @Override
    public ArrayList<MenuBean> convertServerMenus(ServerMenuBean serverMenuBean) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        // This is the same conversion as in MenuModel, and block 1 must not be null.
        for (IMenuBean bean : serverMenuBean.getBlock_1()) {
            MenuBean menuBean = convertMenu(bean);
            menuBeans.add(menuBean);
        }
        return menuBeans;
    }


    @Override
    public void onDestroy() {

    }

    public String getNickName() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        // Like getPhone, a missing user gives an empty string.
        return user != null ? user.getNickName() : "";
    }

    public String getPhone() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        return user != null ? user.getMobile() : "";
    }

    public void updateNickName(final String nickName) {
        // The callback carries no value, so success reports the name that was passed in, with code
        // 2.
        TuyaSmartUserManager.getInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(2, nickName);
            }

            @Override
            public void onError(String s, String s1) {
                resultError(1, s, s1);
            }
        });
    }

    public ArrayList<MenuBean> getAccountMenus() {
        // getPhone reads the user at call time, so the menu uses the mobile as it is when the menu
        // is built.
        return convertServerMenus(MenuUtils.buildAccountMenu(mContext, getPhone()));
    }

    public ArrayList<MenuBean> getDefaultMenus() {
        return convertServerMenus(MenuUtils.buildSecurityMenu(mContext));
    }

    public void logout() {
        LogoutHelper.logoutWithCallback(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(4, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(3, errorCode, errorMsg);
            }
        });
    }
}
