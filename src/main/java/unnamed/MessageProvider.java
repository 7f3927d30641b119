package unnamed;

/**
 * The message module's provider: the message center opens through the personal routes, so it adds only
 * its name.
 */
public class MessageProvider extends ActionProvider {
    @Override
    public String getName() {
        return "MessageProvider";
    }
}
