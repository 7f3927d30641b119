/*
 * Drives the personal-center screen: it shows the user's name, lists the menu, and navigates to
 * settings, the profile and each menu entry's target. The constructor builds
 * PersonalCenterMenuModel and registers for events through initEventBus. After that, a
 * PersonalInfoEventModel refreshes the nickname and head picture, and a MenuListUpdateEventModel
 * reloads the menu. loadMenuList stores the model's menus in menuList. onMenuItemClick resolves
 * each clicked position against that same list, so positions must match what the view was last
 * given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.activity.EchoGuideActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;

import java.util.ArrayList;

public class PersonalCenterPresenter extends BasePresenter implements PersonalUpdateMenuListEvent, PersonalInfoEvent {
    private final Context context;
    private final IPersonalCenterView view;
    private final IPersonalCenterModel model;
    private ArrayList<MenuBean> menuList;


    public PersonalCenterPresenter(Context context, IPersonalCenterView view) {
        this.context = context;
        this.view = view;
        model = new PersonalCenterMenuModel(context, mHandler);
        // Registration happens once, here. Both onEvent methods depend on it.
        initEventBus();
    }

    public void openSettings() {
        ActivityNavigator.startActivityByClass((Activity) context, SettingActivity.class, 0, false);
    }

    public void refreshUserInfo() {
        view.setNickName(model.getNickName());
        view.setUserName(model.getPhone());
    }

    public void loadMenuList() {
        // menuList replaces the previous list, and the same list goes to the view, so click
        // positions line up with it.
        menuList = model.getMenus();
        view.updateViewWithAdapter(menuList);
    }

    public void onMenuItemClick(int position) {
        // Before loadMenuList has run there is no list, and clicks are ignored.
        if (menuList != null) {
            MenuBean menuBean = menuList.get(position);
            // Null entries and divider rows do nothing, and are not even tracked.
            if (menuBean != null && !menuBean.isDivider()) {
                String event = menuBean.getEventName();
                if (!TextUtils.isEmpty(event)) {
                    EventTracker.trackEvent(context, event);
                }
                if (menuBean.isNeedShowRedDot()) {
                    // The flag is cleared on the MenuBean itself, which is the same object held in
                    // menuList.
                    menuBean.setNeedShowRedDot(false);
                }
                String tag = menuBean.getTag();
                // The echo tag opens the guide screen directly, without using the row's URI.
                if (!TextUtils.isEmpty(tag) && tag.equals("echo")) {
                    ActivityNavigator.startActivityByClass((Activity) context, EchoGuideActivity.class, 0, false);
                } else {
                    String uri = menuBean.getUri();
                    String iconTag = menuBean.getIcon();
                    // For the verify row the URI is rebuilt from the user's state. With no mobile
                    // stored it goes to bind_cellphone; otherwise it goes to
                    // bind_cellphone_change.
                    if (!TextUtils.isEmpty(iconTag) && iconTag.equals("ty_me_verify")) {
                        User user = TuyaSmartUserManager.getInstance().getUser();
                        if (TextUtils.isEmpty(user.getMobile())) {
                            uri = UrlParser.buildUrl("bind_cellphone");
                        } else {
                            uri = UrlParser.buildUrl("bind_cellphone_change");
                        }
                    }
                    UrlParser urlParser = new UrlParser(uri);
                    urlParser.open(context);
                }
            }
        }
    }

    public void openPersonalInfo() {
        ActivityNavigator.startActivityByClass((Activity) context, PersonalInfoActivity.class, 0, false);
    }

    @Override
    public void onEvent(PersonalInfoEventModel event) {
        view.setNickName(model.getNickName());
        view.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    @Override
    public void onEvent(MenuListUpdateEventModel personalUpdateMenuListEventModel) {
        // Rereads the menus from the model and pushes them to the view again.
        loadMenuList();
    }
}
