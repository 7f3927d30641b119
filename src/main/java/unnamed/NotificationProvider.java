package unnamed;

/**
 * The notification module's provider: its screens open through the push routes, so it adds only its name.
 */
public class NotificationProvider extends ActionProvider {
    @Override
    public String getName() {
        return "NotificationProvider";
    }
}
