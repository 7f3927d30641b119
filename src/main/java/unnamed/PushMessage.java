/*
 * Holds a push message's sender and its data Bundle; only the Bundle is exposed, through
 * getExtras.
 */
package unnamed;

import android.os.Bundle;

public class PushMessage {
    private String from;
    private Bundle data;

    public PushMessage(String from, Bundle data) {
        this.from = from;
        this.data = data;
    }

    public Bundle getExtras() {
        return this.data;
    }
}
