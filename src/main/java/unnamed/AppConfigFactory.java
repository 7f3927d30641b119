package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.appconfig.AppConfigBean;

/**
 * The app's feature set. The debug config screen saves one as JSON under "StencilConfig"; without
 * it the theme's flags apply. It is read once per process, so a saved change counts after a
 * restart.
 */
public class AppConfigFactory {
    private static final String STENCIL_PREFER = "StencilConfig";
    private static AppConfigBean sAppConfig;

    public static synchronized AppConfigBean getAppConfig(Context context) {
        if (sAppConfig == null) {
            String saved = GlobalPreferences.getString(STENCIL_PREFER);
            sAppConfig = TextUtils.isEmpty(saved) ? create(context) : JSONObject.parseObject(saved, AppConfigBean.class);
        }
        return sAppConfig;
    }

    /**
     * A fresh config from the theme: scenes unless is_scene_support is false, and with them the
     * scene strip on home; Echo, Google Home and the experience center only when their flags are
     * set; the home header (white_fragment_device_list_hasscene) with speech; no home background
     * image.
     */
    public static AppConfigBean create(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.is_scene_support, R.attr.is_echo_support,
                R.attr.is_google_home_support, R.attr.is_taste_support, R.attr.navbar_font_color});
        AppConfigBean bean = new AppConfigBean();
        bean.setSupportScene(a.getBoolean(0, true));
        bean.setSupportSceneShortCut(bean.isSupportScene());
        bean.setDeviceListHead(true);
        bean.setSupportSpeech(true);
        bean.setSupportEcho(a.getBoolean(1, false));
        bean.setSupportGoogleHome(a.getBoolean(2, false));
        bean.setSupportExperience(a.getBoolean(3, false));
        bean.setSwipeRefreshColor(a.getColor(4, ContextCompat.getColor(context, R.color.appbase_refresh)));
        a.recycle();
        bean.setBgHomeImage(-1);
        bean.setAppBgColor(ContextCompat.getColor(context, R.color.appbase_home_bg));
        return bean;
    }
}
