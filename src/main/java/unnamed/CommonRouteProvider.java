package unnamed;

import com.tuya.speech.activity.ChatActivity;

/**
 * Routes shared by several modules: "speech", the voice assistant's chat.
 */
public class CommonRouteProvider extends ActionProvider {
    @Override
    public String getName() {
        return "CommonRouteProvider";
    }

    @Override
    protected void registerRoutes() {
        addRoute("speech", ChatActivity.class);
    }
}
