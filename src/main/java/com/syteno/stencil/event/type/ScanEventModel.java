package com.syteno.stencil.event.type;

/**
 * A QR scan result handed back to the screen that asked for it, with the source that asked.
 */
public class ScanEventModel {
    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
