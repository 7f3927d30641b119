// Stand-in for the phone's camera and QR decoder (a device): it holds the text of the code in
// front of the camera, and the scan screen reads it as the decoded result.
package com.syteno.stencil.component.qrcode.camera;

public final class QrCamera {
    private static String codeInView;

    private QrCamera() {
    }

    /** Puts a code in front of the camera (null: nothing to read). */
    public static synchronized void show(String code) {
        codeInView = code;
    }

    /** The decoded text of the code in view, once; null when there is none. */
    public static synchronized String decode() {
        String code = codeInView;
        codeInView = null;
        return code;
    }
}
