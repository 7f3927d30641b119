/*
 * Turns raw about-screen menu entries into display beans. getMenuList loads the "about" entries
 * through the inherited loadMenus. convertMenu then picks a subtitle or link by each entry's
 * target: "version" shows the build's version text, "checkVersion" shows the stored update status,
 * and anything else becomes the bean's URI.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public class AboutMenuModel extends MenuModel implements IAboutModel {

    public AboutMenuModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public MenuBean convertMenu(IMenuBean data) {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(data.getTitle());

        // Targets are matched case-insensitively, so "checkversion" and "checkVersion" both reach
        // the update branch; a null target throws here.
        String lowerTarget = data.getTarget().toLowerCase();
        if (TextUtils.equals(lowerTarget, "version".toLowerCase())) {
            if (BuildFlags.isDebug) {
                // Debug builds show the channel plus the environment: for example, channel "beta"
                // in DAILY gives "beta(Daily)", and any environment other than PREVIEW or DAILY is
                // labelled Online.
                String ver = AppInitializer.channel;
                switch (AppInitializer.getEnvConfig()) {
                    case PREVIEW:
                        ver += "(Preview)";
                        break;
                    case DAILY:
                        ver += "(Daily)";
                        break;
                    default:
                        ver += "(Online)";
                        break;
                }
                menuBean.setSubTitle(Html.fromHtml(ver));
            } else {
                menuBean.setSubTitle(Html.fromHtml(StencilApp.appVersion));
            }
        } else if (TextUtils.equals(lowerTarget, "checkVersion".toLowerCase())) {
            // Reads the update flag and the version id from global preferences; the version id is
            // formatted into the has_update string.
            if (GlobalPreferences.getBoolean("update_has_new_version")) {
                menuBean.setSubTitle(Html.fromHtml(StencilApp.context.getString(R.string.has_update, GlobalPreferences.getString("update_version_id"))));
            } else {
                menuBean.setSubTitle(Html.fromHtml(StencilApp.context.getString(R.string.no_update)));
            }
        } else {
            menuBean.setUri(data.getTarget());
            if (TextUtils.equals(lowerTarget, "https://www.homevendor.example".toLowerCase())) {
                menuBean.setEventName("ty_event_about_syteno");
            }
        }

        // The source entry is attached to every bean so later handlers can reach its fields.
        menuBean.setData(data);
        return menuBean;
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        return loadMenus("about");
    }

    public void release() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

}
