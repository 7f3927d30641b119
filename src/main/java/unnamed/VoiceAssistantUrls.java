/*
 * Provides voice-assistant URLs and a menu label. Each getter picks the online base URL or the
 * other one according to the current environment config. The static fields add
 * AppInitializer.appId once, when the class loads, so a later change to appId is not picked up.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.personal.R;
import com.syteno.stencil.app.StencilApp;

/**
 * 语音助手 Url
 */
public class VoiceAssistantUrls {

    // echo 正式环境
    private static final String echoUrl = "https://app.online.example/customapp/echo/" + AppInitializer.appId;
    // echo 测试环境
    private static final String echoBackupUrl = "https://app.staging.example/customapp/echo/" + AppInitializer.appId;
    // nest 正式环境
    private static final String nestUrl = "https://app.online.example/customapp/nest/" + AppInitializer.appId;
    // nest 测试环境
    private static final String nestBackupUrl = "https://app.staging.example/customapp/nest/" + AppInitializer.appId;

    /**
     * 根据当前环境返回 echo 地址
     */
    public static String getEchoUrl(String titlefortalkback) {
        // Any config other than ONLINE returns the backup URL, and the argument does not change
        // the result.
        return (AppInitializer.getEnvConfig() == StencilApp.EnvConfig.ONLINE)
                ? echoUrl : echoBackupUrl;
    }

    public static String getNestUrl(String titlefortalkback) {
        return (AppInitializer.getEnvConfig() == StencilApp.EnvConfig.ONLINE)
                ? nestUrl : nestBackupUrl;
    }

    /**
     * 获取语音助手
     * echo 和 nest 共存 "使用指南"
     * 单独的 "echo"
     * 单独的 "nest"
     */
    public static String getVoiceAssistantLabel(Context context) {
        boolean echo = AppConfigFactory.getAppConfig(context).isSupportEcho();
        boolean google= AppConfigFactory.getAppConfig(context).isSupportGoogleHome();

        // With both assistants supported the label is the usage-guide string; with neither it
        // stays empty.
        String label="";
        if (google&&echo){
            label=context.getString(R.string.echo_use);
        }else if (echo){
            label= context.getString(R.string.menu_title_echo);
        }else if (google){
            label= context.getString(R.string.menu_title_gh);
        }

        return label;
    }
}
