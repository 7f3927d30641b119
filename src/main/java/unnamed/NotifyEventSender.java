/*
 * Posts a menu-list update event through the inherited EventSender send.
 */
package unnamed;

import com.syteno.stencil.event.EventSender;

public class NotifyEventSender extends EventSender {
    public static void postEvent() {
        send(new MenuListUpdateEventModel());
    }
}
