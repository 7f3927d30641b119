/*
 * Picks a random notification id from 201491000 to 201491999, below the fixed id used for about
 * messages.
 */
package unnamed;

import java.util.Random;

public class NotificationIdGenerator {

    public static int generateId() {
        return 201491000 + new Random().nextInt(1000);
    }
}
