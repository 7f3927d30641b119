/*
 * Builds the fixed menus for the profile screens as ServerMenuBean objects whose first block holds
 * IMenuBean rows in display order. Each builder reads theme attributes, app config, the stored
 * language or the login state to decide which rows appear. Each row gets a title, tag, click value
 * and target, which may be an app route from UrlParser, a bundled asset page or a web address.
 * Bundled help and privacy pages are checked with isAssetExists and replaced by a web address when
 * the asset is absent. iconResIds maps icon names to drawable resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.CountryBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.ServerMenuBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuUtils {
    /**
     * Every setIcon name used in buildHomeMenu has a key here, such as "ty_myscene_icon" and
     * "ty_feedback_icon"; an unlisted name maps to null.
     */
    public static Map<String, Integer> iconResIds = new HashMap<>();

    static {
        iconResIds.put("ty_myscene_icon", R.drawable.tysmart_my_scene);
        iconResIds.put("ty_adduser_icon", R.drawable.tysmart_about_adduser);
        iconResIds.put("ty_message_icon", R.drawable.ty_message_icon);
        iconResIds.put("ty_feedback_icon", R.drawable.tysmart_about_feedback);
        iconResIds.put("ty_about_icon", R.drawable.tysmart_about_about);

        iconResIds.put("ty_about_help", R.drawable.tysmart_about_help);
        iconResIds.put("ty_me_verify", R.drawable.ty_me_verify);
        iconResIds.put("ty_me_heart", R.drawable.ty_me_heart);

        iconResIds.put("ty_me_scan", R.drawable.ty_me_syis);
        iconResIds.put("ty_task_add", R.drawable.ty_task_add);
        iconResIds.put("ty_me_ico", R.drawable.ty_echo);

        iconResIds.put("ty_camera_dev_nick", R.drawable.op_device);
        iconResIds.put("ty_camera_username", R.drawable.op_me);
        iconResIds.put("ty_camera_serial", R.drawable.op_key);
        iconResIds.put("ty_camera_invert", R.drawable.op_mirror);
        iconResIds.put("ty_camera_monitor_quality", R.drawable.op_monitor);
        iconResIds.put("ty_camera_version", R.drawable.op_check_update);
        iconResIds.put("ty_camera_formart", R.drawable.op_format);
    }

    /**
     * Always starts with the change-password row; gesture rows follow only when the theme's
     * is_gesture_password_support attribute is true.
     */
    public static ServerMenuBean buildSecurityMenu(Context context) {
        ServerMenuBean serverMenuBean = new ServerMenuBean();
        ArrayList<IMenuBean> arrayListOne = new ArrayList<>();
        IMenuBean menuBeanChangePw = new IMenuBean();
        menuBeanChangePw.setTitle(context.getString(R.string.ty_change_login_keyword));
        menuBeanChangePw.setTag("change_password");
        // The target repeats the title text rather than holding a route.
        menuBeanChangePw.setTarget(menuBeanChangePw.getTitle());

        menuBeanChangePw.setClick("1");
        menuBeanChangePw.setNeedToken("0");
        arrayListOne.add(menuBeanChangePw);

        // Reads a boolean from the current theme, defaulting to false when unset; the TypedArray
        // must be recycled after reading, as done next.
        TypedArray typedArray = context.obtainStyledAttributes(
                new int[]{R.attr.is_gesture_password_support});
        boolean gesturePwdSupport = typedArray.getBoolean(0, false);
        typedArray.recycle();

        if (gesturePwdSupport) {

            boolean isGestureSet = isGestureSet();

            IMenuBean gestureMenuBean = new IMenuBean();
            gestureMenuBean.setTitle(context.getString(R.string.ty_profile_gesture));

            // A saved gesture yields two rows: an "operate_gesture" row with no target or click
            // value, and a clickable change-gesture row.
            if (isGestureSet) {
                gestureMenuBean.setTag("operate_gesture");
                arrayListOne.add(gestureMenuBean);

                IMenuBean changeGestureMenuBean = new IMenuBean();
                changeGestureMenuBean.setTag("change_gesture");
                changeGestureMenuBean.setClick("1");
                changeGestureMenuBean.setTitle(context.getString(R.string.ty_change_gesture));
                changeGestureMenuBean.setTarget(UrlParser.buildUrl("change_gesture"));
                arrayListOne.add(changeGestureMenuBean);
            } else {
                // An unsaved gesture gets one row with a red "not set" subtitle in HTML font
                // markup, leading to the gesture guide.
                String subTitle = "<font color=\"#ff0000\">" + context.getString(R.string.ty_gesture_not_set) + "</font>";
                gestureMenuBean.setSubTitle(subTitle);
                gestureMenuBean.setTag("gesture_password");
                gestureMenuBean.setTarget(UrlParser.buildUrl("gesture_guide"));
                arrayListOne.add(gestureMenuBean);
            }

        }

        // Only block 1 is filled, and every row built above goes into that one list.
        serverMenuBean.setBlock_1(arrayListOne);
        return serverMenuBean;
    }

    /**
     * Reads the same preference key that GesturePasswordUtil.savePassword sets to true and
     * clearPassword sets to false.
     */
    public static boolean isGestureSet() {
        return UserPreferences.getBooleanOrDefault("setting_set_gesture_password", false);
    }

    /**
     * The nickname row comes first, then the phone row, then the region row when one can be built.
     */
    public static ServerMenuBean buildAccountMenu(Context context, String mobile) {
        ServerMenuBean serverMenuBean = new ServerMenuBean();
        ArrayList<IMenuBean> arrayListOne = new ArrayList<>();

        IMenuBean menuBeanBind = new IMenuBean();
        // The nickname title is read from StencilApp.context, while the phone title uses the
        // passed context.
        menuBeanBind.setTitle(StencilApp.context.getString(R.string.ty_add_share_nickname));
        menuBeanBind.setTag("nick_name");
        menuBeanBind.setClick("1");
        menuBeanBind.setTarget(menuBeanBind.getTitle());

        menuBeanBind.setNeedToken("0");
        arrayListOne.add(menuBeanBind);

        IMenuBean cellPhone = new IMenuBean();
        cellPhone.setTitle(context.getResources().getString(R.string.phone_number));

        // With no logged-in user, the phone row keeps only its title, with no subtitle, tag or
        // target, and no region row is added.
        User user = TuyaUser.getUserInstance().getUser();
        if (user != null) {
            // When the given mobile equals the username, the number is shown as a plain subtitle
            // and the row gets no tag or target.
            if (mobile != null && user.getUsername().equals(mobile)) {
                cellPhone.setSubTitle(mobile);
            } else {
                cellPhone.setTag("bind_phone");
                String neverBind = context.getResources().getString(R.string.never_bind);
                String subTitle = "<font color=\"#ff0000\">" + neverBind + "</font>";


                // Otherwise the row leads to binding. With no bound mobile it shows red "never
                // bound" text and targets bind_cellphone; with a bound mobile it shows that number
                // and targets bind_cellphone_change.
                String mobileBind = user.getMobile();
                if (TextUtils.isEmpty(mobileBind)) {
                    cellPhone.setTarget(UrlParser.buildUrl("bind_cellphone"));
                } else {
                    subTitle = mobileBind;
                    cellPhone.setTarget(UrlParser.buildUrl("bind_cellphone_change"));
                }
                cellPhone.setSubTitle(subTitle);
                cellPhone.setClick("1");
                cellPhone.setNeedToken("0");
            }
        }
        arrayListOne.add(cellPhone);

        if (user != null) {
            IMenuBean domainBeanBind = buildDomainMenu(context, user);
            if (domainBeanBind != null) {
                arrayListOne.add(domainBeanBind);
            }
        }

        serverMenuBean.setBlock_1(arrayListOne);

        return serverMenuBean;
    }

    /**
     * Returns null when the user has no phone code, so the caller skips the row.
     */
    private static IMenuBean buildDomainMenu(Context context, User user) {
        IMenuBean domainBeanBind = new IMenuBean();
        domainBeanBind.setTitle(StencilApp.context.getString(R.string.set_center_account));

        String phoneCode = user.getPhoneCode();
        if (phoneCode != null && !phoneCode.isEmpty()) {
            String region = "";
            ArrayList<CountryBean> beanArrayList = TyCommonUtil.getDefaultCountryData();
            // Every country whose code equals the phone code is appended, joined by "/", in
            // Chinese or English according to the context locale. Two matches A and B give "A/B",
            // and no match leaves an empty subtitle.
            for (CountryBean bean : beanArrayList) {
                if (phoneCode.equals(bean.getCode())) {
                    if (!region.isEmpty()) region += "/";
                    if (TyCommonUtil.isZh(context)) {
                        region += bean.getChinese();
                    } else {
                        region += bean.getEnglish();
                    }
                }
            }

            domainBeanBind.setSubTitle(region);
        } else {
            domainBeanBind = null;
        }

        return domainBeanBind;
    }

    /**
     * The rate, version and update-check rows are always present. isPrivateNeed adds the privacy
     * and open-source rows, and the website row depends on the is_website_shown theme attribute.
     */
    public static ServerMenuBean buildAboutMenu(Context context, boolean isPrivateNeed) {
        // Stored language 0 follows the system locale, 1 forces Chinese, and any other value means
        // not Chinese; here it only picks the privacy page.
        final int lang = StorageHelper.getIntValue("TY_LANG", 0);
        boolean isChinese = false;
        if (lang == 0) {
            isChinese = TuyaUtil.isZh(StencilApp.context);
        } else if (lang == 1) {
            isChinese = true;
        }

        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.is_faq_private_get_from_native, R.attr.is_website_shown});
        typedArray.getBoolean(0, true);
        boolean isWebsiteShown = typedArray.getBoolean(1, false);
        typedArray.recycle();
        ServerMenuBean serverMenuBean = new ServerMenuBean();
        ArrayList<IMenuBean> arrayListOne = new ArrayList<>();

        IMenuBean iMenu_features = new IMenuBean();
        iMenu_features.setTitle(StencilApp.context.getString(R.string.rate_us));
        iMenu_features.setTarget("rate");
        iMenu_features.setClick("1");
        iMenu_features.setNeedToken("0");
        arrayListOne.add(iMenu_features);

        // The website address set here is the one AboutMenuModel.convertMenu matches to attach an
        // event name.
        if (isWebsiteShown) {
            IMenuBean webSiteMenu = new IMenuBean();
            webSiteMenu.setTitle(context.getString(R.string.ty_about_syteno));
            webSiteMenu.setClick("1");
            webSiteMenu.setTarget("https://www.homevendor.example");
            webSiteMenu.setNeedToken("0");
            arrayListOne.add(webSiteMenu);
        }

        if (isPrivateNeed) {
            IMenuBean privateMenu = new IMenuBean();
            privateMenu.setTitle(StencilApp.context.getString(R.string.privacy));
            if (isChinese) {
                privateMenu.setTarget("file:///android_asset/private_cn.html");
            } else {
                privateMenu.setTarget("file:///android_asset/private_en.html");
            }
            // A missing bundled privacy page falls back to the web address, with the row title
            // appended as the Title query value.
            if (!isAssetExists(context, privateMenu.getTarget())) {
                L.d("MenuUtils", "隐私政策本地文件不存在，加载默认地址");
                privateMenu.setTarget("https://privacy.homevendor.example/private?Title=" + privateMenu.getTitle());
            } else {
                L.d("MenuUtils", "加载本地隐私政策");
            }
            privateMenu.setClick("1");
            privateMenu.setNeedToken("0");
            arrayListOne.add(privateMenu);

            IMenuBean openSource = new IMenuBean();
            openSource.setTitle(StencilApp.context.getString(R.string.set_sourcecomponent));
            openSource.setTarget("file:///android_asset/open_source_description.html");

            openSource.setClick("1");
            openSource.setNeedToken("0");
            arrayListOne.add(openSource);
        }

        // The version row has no click value. Its subtitle is filled in by
        // AboutMenuModel.convertMenu, which matches the "version" and "checkVersion" targets.
        IMenuBean versionMenu = new IMenuBean();
        versionMenu.setTitle(StencilApp.context.getString(R.string.current_version));
        versionMenu.setTarget("version");
        versionMenu.setNeedToken("0");
        arrayListOne.add(versionMenu);

        IMenuBean updateMenu = new IMenuBean();
        updateMenu.setTitle(StencilApp.context.getString(R.string.version_check));
        updateMenu.setClick("1");
        updateMenu.setTarget("checkVersion");
        updateMenu.setNeedToken("0");
        arrayListOne.add(updateMenu);

        serverMenuBean.setBlock_1(arrayListOne);

        return serverMenuBean;
    }

    /**
     * Rows are added in display order: scene, share, messages, voice assistant, experience, scan,
     * FAQ, feedback, about. Only share, messages, feedback and about are added unconditionally.
     */
    public static ServerMenuBean buildHomeMenu(Context context) {

        boolean isChinese = TuyaUtil.isZh(context);


        // Only the first four attributes are read, with these defaults when the theme leaves one
        // unset: FAQ, scan and scene on, experience off.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{
                R.attr.is_about_menu_faq_need,
                R.attr.is_taste_support,
                R.attr.is_scan_support,
                R.attr.is_scene_support,
                R.attr.is_echo_support,
                R.attr.is_google_home_support
        });
        boolean faqNeed = typedArray.getBoolean(0, true);
        boolean isTasteSupport = typedArray.getBoolean(1, false);
        boolean isScanSupport = typedArray.getBoolean(2, true);
        boolean isSceneSupport = typedArray.getBoolean(3, true);
        typedArray.recycle();


        ArrayList<IMenuBean> block_1 = new ArrayList<>();

        if (isSceneSupport) {
            IMenuBean menu_myscene = new IMenuBean();

            menu_myscene.setTitle(context.getString(R.string.ty_smart_scene));
            menu_myscene.setClick("myscene");
            menu_myscene.setIcon("ty_myscene_icon");
            menu_myscene.setTag("myscene");
            menu_myscene.setIconResId(R.drawable.tysmart_my_scene);


            // The scene row routes to matrix_scene_list when the app config supports scenes, and
            // to smartScene otherwise.
            if (AppConfigFactory.getAppConfig(context).isSupportScene()) {
                menu_myscene.setTarget(UrlParser.buildUrl("matrix_scene_list"));
            } else {
                menu_myscene.setTarget(UrlParser.buildUrl("smartScene"));
            }

            block_1.add(menu_myscene);
        }

        IMenuBean menu_share = new IMenuBean();
        menu_share.setTitle(context.getString(R.string.menu_title_share));
        menu_share.setClick("share");
        menu_share.setIcon("ty_adduser_icon");
        menu_share.setIconResId(R.drawable.tysmart_about_adduser);
        menu_share.setTarget(UrlParser.buildUrl("friend"));
        block_1.add(menu_share);

        IMenuBean menu_message = new IMenuBean();
        menu_message.setTitle(context.getString(R.string.message_center));
        menu_message.setClick("about");
        menu_message.setIcon("ty_message_icon");
        menu_message.setIconResId(R.drawable.ty_message_icon);
        menu_message.setTarget(UrlParser.buildUrl("messageCenter"));
        block_1.add(menu_message);

        // The voice-assistant row depends on the app config, not on the theme attributes read
        // above; its target is built from its own title.
        if (AppConfigFactory.getAppConfig(context).isSupportEcho() || AppConfigFactory.getAppConfig(context).isSupportGoogleHome()) {
            IMenuBean menu_echo = new IMenuBean();
            menu_echo.setTitle(VoiceAssistantUrls.getVoiceAssistantLabel(context));
            menu_echo.setClick("echo");
            menu_echo.setIconResId(R.drawable.ty_echo);
            menu_echo.setIcon("ty_me_ico");
            menu_echo.setTag("echo");
            menu_echo.setTarget(VoiceAssistantUrls.getEchoUrl(menu_echo.getTitle()));
            menu_echo.setNeedToken("0");
            block_1.add(menu_echo);
        }

        if (isTasteSupport) {
            IMenuBean menu_taste = new IMenuBean();
            menu_taste.setTitle(context.getString(R.string.experience_center));
            menu_taste.setClick("taste");
            menu_taste.setIcon("ty_me_heart");
            menu_taste.setIconResId(R.drawable.ty_me_heart);
            menu_taste.setTag("taste");
            menu_taste.setTarget(UrlParser.buildUrl("experience"));
            block_1.add(menu_taste);
        }

        if (isScanSupport) {
            IMenuBean menu_scan = new IMenuBean();
            menu_scan.setTitle(context.getString(R.string.ty_profile_scan));
            menu_scan.setClick("scan");
            menu_scan.setIcon("ty_me_scan");
            menu_scan.setIconResId(R.drawable.ty_me_syis);
            menu_scan.setTag("scan");
            menu_scan.setTarget(UrlParser.buildUrl("scan?extra_source_from=1"));
            block_1.add(menu_scan);
        }

        if (faqNeed) {
            IMenuBean menu_faq = new IMenuBean();
            menu_faq.setTitle(StencilApp.context.getString(R.string.feedback_faq));
            menu_faq.setClick("1");
            menu_faq.setIcon("ty_about_help");
            menu_faq.setIconResId(R.drawable.tysmart_about_help);
            menu_faq.setNeedToken("0");

            // The FAQ language follows the context locale directly, while buildAboutMenu also
            // consults the stored language.
            if (isChinese) {
                menu_faq.setTarget("file:///android_asset/faq_cn.html");
            } else {
                menu_faq.setTarget("file:///android_asset/faq_en.html");
            }
            // As with the privacy page, a missing bundled FAQ falls back to the web help address,
            // with the title as its Title value.
            if (!isAssetExists(context, menu_faq.getTarget())) {
                L.d("MenuUtils", "本地常见问题不存在，加载默认常见问题");
                menu_faq.setTarget("https://app.homevendor.example/help?Title=" + menu_faq.getTitle());
            } else {
                L.d("MenuUtils", "加载本地常见问题");
            }

            block_1.add(menu_faq);
        }

        IMenuBean menu_feed_back = new IMenuBean();
        menu_feed_back.setTitle(context.getString(R.string.menu_title_feed_back));
        menu_feed_back.setClick("feedback");
        menu_feed_back.setIconResId(R.drawable.tysmart_about_feedback);
        menu_feed_back.setIcon("ty_feedback_icon");
        menu_feed_back.setTarget(UrlParser.buildUrl("helpAndFeedBack"));
        block_1.add(menu_feed_back);


        IMenuBean menu_about = new IMenuBean();
        menu_about.setTitle(context.getString(R.string.menu_title_about));
        menu_about.setClick("about");
        menu_about.setIconResId(R.drawable.tysmart_about_about);
        menu_about.setIcon("ty_about_icon");
        menu_about.setTarget(UrlParser.buildUrl("about"));
        block_1.add(menu_about);

        ServerMenuBean serverMenuBean = new ServerMenuBean();
        serverMenuBean.setBlock_1(block_1);
        return serverMenuBean;
    }

    /**
     * Strips the asset URL prefix and tries to open the rest as an asset. An IOException means the
     * asset is absent; when it is present, the stream is closed at once.
     */
    private static boolean isAssetExists(Context context, String target) {
        AssetManager asset = context.getAssets();
        boolean exists = true;
        try {
            // A target without the prefix is used unchanged as the asset path.
            String path = target.replace("file:///android_asset/", "");
            asset.open(path).close();
        } catch (IOException e) {
            e.printStackTrace();
            exists = false;
        }
        return exists;
    }
}
