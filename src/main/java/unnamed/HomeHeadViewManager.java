/*
 * createView inflates the header and sets which parts show. It also builds a
 * WeatherMicrophonePresenter that gets this object as its view, and adds the scene strip made by
 * the scene provider when the entrance is visible. refresh redraws the greeting and asks the
 * presenter, and the strip when there is one, for fresh data. release destroys both and drops the
 * view. Every method that touches the view checks headView first, so refresh or a late callback
 * before createView or after release does nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IWeatherMicrophoneView;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.android.user.bean.User;

/**
 * The header above the home device list: greets the signed-in user, shows the date with the time
 * of day's greeting, the weather and, when the app has speech, the microphone that opens the voice
 * chat, and the scene entrance with the strip of the user's scenes (from the scene provider) when
 * it is visible (0) for this app.
 */
public class HomeHeadViewManager implements IWeatherMicrophoneView {
    private final Activity activity;
    /**
     * 0 shows the scene entrance and builds the scene strip; any other value hides the entrance
     * and builds no strip.
     */
    private final int sceneEntranceVisibility;
    private View headView;
    private WeatherMicrophonePresenter presenter;
    private TuyaProxy sceneView;

    public HomeHeadViewManager(Activity activity, int sceneEntranceVisibility) {
        this.activity = activity;
        this.sceneEntranceVisibility = sceneEntranceVisibility;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        headView = inflater.inflate(R.layout.home_head_view, container, attachToRoot);
        headView.findViewById(R.id.tv_scene_entrance).setVisibility(sceneEntranceVisibility == 0 ? View.VISIBLE : View.GONE);
        // A new presenter is made on each createView call.
        presenter = new WeatherMicrophonePresenter(activity, this);
        View microphone = headView.findViewById(R.id.tv_head_microphone);
        microphone.setVisibility(AppConfigFactory.getAppConfig(activity).isSupportSpeech() ? View.VISIBLE : View.GONE);
        microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSpeech();
            }
        });
        // Runs before the strip exists, so this first refresh reloads no scenes.
        refresh();
        // The strip loads the scenes when it is made; refresh reloads them.
        if (sceneEntranceVisibility == 0) {
            FrameLayout sceneFrame = (FrameLayout) headView.findViewById(R.id.fl_home_scene);
            sceneView = new ProviderActionBusiness().createSceneViewManager(activity);
            // The strip's view is inflated without attaching and is then added to the frame here.
            sceneFrame.addView((View) sceneView.invokeForResult("getView", new Object[]{inflater, sceneFrame, false}));
        }
        return headView;
    }

    public void refresh() {
        if (headView != null) {
            User user = TuyaUser.getUserInstance().getUser();
            // With no signed-in user, the greeting gets an empty name.
            String name = user == null ? "" : user.getNickName();
            ((TextView) headView.findViewById(R.id.tv_head_greeting)).setText(activity.getString(R.string.home_head_greeting, name));
            presenter.refresh();
            if (sceneView != null) {
                sceneView.invoke("getSceneList");
            }
        }
    }

    public void release() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (sceneView != null) {
            sceneView.invoke("onDestroy");
            // Fields are cleared so a second release does nothing.
            sceneView = null;
        }
        headView = null;
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {
        if (headView != null) {
            ((TextView) headView.findViewById(R.id.tv_head_weather)).setText(weatherBean.getCity() + " " + weatherBean.getCondition());
        }
    }

    @Override
    public void showHomeTip(HomeTipBean homeTipBean) {
        // The tip line joins the time text and the greeting with no separator.
        if (headView != null) {
            ((TextView) headView.findViewById(R.id.tv_head_tip)).setText(homeTipBean.getTimeText() + homeTipBean.getGreetText());
            ((ImageView) headView.findViewById(R.id.iv_head_tip)).setImageResource(homeTipBean.getImageId());
        }
    }
}
