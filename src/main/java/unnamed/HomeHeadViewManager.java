package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.android.user.bean.User;

/**
 * The header above the home device list: greets the signed-in user and shows the scene entrance
 * when it is visible (0) for this app.
 */
public class HomeHeadViewManager {
    private final Activity activity;
    private final int sceneEntranceVisibility;
    private View headView;

    public HomeHeadViewManager(Activity activity, int sceneEntranceVisibility) {
        this.activity = activity;
        this.sceneEntranceVisibility = sceneEntranceVisibility;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        headView = inflater.inflate(R.layout.home_head_view, container, attachToRoot);
        headView.findViewById(R.id.tv_scene_entrance).setVisibility(sceneEntranceVisibility == 0 ? View.VISIBLE : View.GONE);
        refresh();
        return headView;
    }

    public void refresh() {
        if (headView != null) {
            User user = TuyaUser.getUserInstance().getUser();
            String name = user == null ? "" : user.getNickName();
            ((TextView) headView.findViewById(R.id.tv_head_greeting)).setText(activity.getString(R.string.home_head_greeting, name));
        }
    }

    public void release() {
        headView = null;
    }
}
