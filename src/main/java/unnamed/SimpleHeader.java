/*
 * An immutable name and value pair used as a network header.
 */
package unnamed;

import anetwork.channel.Header;

public class SimpleHeader implements Header {

    private final String name;
    private final String value;

    public SimpleHeader(final String name, final String value) {
        // The name is required; the value may be null.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
