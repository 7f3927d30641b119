/*
 * Holds one device's id and whether its shown state is on, so ShowMoreDeviceModel can save a list
 * of these as JSON in user preferences.
 */
package unnamed;

public class DeviceShowConfig {
    private String id;
    private boolean shown;

    public String getId() {
        return id;
    }

    public void setId(String homeBeanId) {
        this.id = homeBeanId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
