/*
 * Maps three camera route keys to their activities: EZ config, AP config and the camera panel.
 * getName returns the provider's name.
 */
package unnamed;

import com.tuya.camera.activity.CameraPanelActivity;
import com.tuya.camera.activity.DevListConfigActivity;
import com.tuya.camera.activity.DeviceCameraBindActivity;

public class CameraActivityProvider extends ActionProvider {
    @Override
    protected void registerRoutes() {
        addRoute("camera_ez_config", DevListConfigActivity.class);
        addRoute("camera_ap_config", DeviceCameraBindActivity.class);
        addRoute("camera_panel", CameraPanelActivity.class);
    }

    @Override
    public String getName() {
        return "CameraProvider";
    }
}
