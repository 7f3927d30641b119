/*
 * Adapts a key and a value to the Param interface; a() returns the key and b() returns the value,
 * and both are fixed at construction.
 */
package unnamed;

import anetwork.channel.Param;

public class KeyValueParam implements Param {
    private String key;
    private String value;

    @Override
    public String a() {
        return key;
    }

    @Override
    public String b() {
        return value;
    }

    public KeyValueParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
