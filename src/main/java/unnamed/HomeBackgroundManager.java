/*
 * Builds and caches the empty-state background for the home device list. createView inflates the
 * layout once and returns the same view on later calls. bindViews wires the add-device and
 * experience buttons and shows or hides the experience entry and the scene tip according to the
 * app config. Both click handlers cast the stored context to Activity, so the constructor must
 * receive an Activity despite its parameter name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IHomeBackgroundView;

public class HomeBackgroundManager implements IHomeBackgroundView {

    /**
     * Used for event tracking, navigation and config lookups; it is cast to Activity when a button
     * is clicked.
     */
    private final Context context;
    private View rootView;
    private TextView experienceView;
    private View sceneTipView;

    public HomeBackgroundManager (Context application) {
        this.context = application;
    }

    /**
     * Only the first call inflates; later calls return the cached view and ignore the new
     * inflater, parent and attachToRoot.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.white_home_background_view, parent, attachToRoot);
            bindViews(rootView);
        }
        return rootView;
    }


    /**
     * Runs once per inflation, so the listeners and visibility are fixed at creation and not
     * updated if the config changes later.
     */
    private void bindViews(View mContentView) {
        View mDevAddButton = mContentView.findViewById(R.id.btn_add_dev);
        experienceView = (TextView) mContentView.findViewById(R.id.goto_experience);
        experienceView.setCompoundDrawablePadding(15);
        sceneTipView = mContentView.findViewById(R.id.cv_none_device_scene_tip);
        mDevAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(context, "device_add");
                new ProviderActionBusiness().addDevice((Activity) context);
            }
        });
        experienceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(context, "event_experience_in_device_list");
                ActivityNavigator.startActivityByClass((Activity) context, Router.getInstance().getActivity("experience"), 0, false);
            }
        });

        if (AppConfigFactory.getAppConfig(context).isSupportExperience()) {
            ToolbarUtil.show(mContentView.findViewById(R.id.goto_experience));
        } else {
            ToolbarUtil.hide(mContentView.findViewById(R.id.goto_experience));
        }

        L.d("HomeBackgroundManager", "isSupportScene--" + AppConfigFactory.getAppConfig(context).isSupportSceneShortCut());
        if (AppConfigFactory.getAppConfig(context).isSupportSceneShortCut()) {
            ToolbarUtil.show(sceneTipView);
        } else {
            // The scene tip uses hideGone rather than hide when it is not supported.
            ToolbarUtil.hideGone(sceneTipView);
        }
    }
}
