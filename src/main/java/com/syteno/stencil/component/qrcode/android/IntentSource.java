/*
 * Lists where a scan request came from, with NONE as fallback.
 */
package com.syteno.stencil.component.qrcode.android;

public enum IntentSource {

  NATIVE_APP_INTENT,

  PRODUCT_SEARCH_LINK,
  ZXING_LINK,

  /** From none of the sources above, or not specified. */
  NONE
}
