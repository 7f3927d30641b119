package com.syteno.stencil.provider;

/**
 * Names of the app's folders under the deletable cache directory (StorageUtils.getDeletableDirectory()).
 */
public class TuyaGWDetailContentProvider {
    /** The user's avatar pictures: the camera capture and the cropped picture to upload. */
    public static final String AVATAR_DIR = "avatar";
    /** Per-product caches (CachePaths.getProductCacheDirectory). */
    public static final String PRODUCT_CACHE_DIR = "product";
    /** Downloaded icon fonts (CachePaths.getFontDirectory). */
    public static final String FONT_DIR = "font";
    /** The device type list cache (DeviceTypeModel). */
    public static final String CACHE_DIR_NAME = "cache";
}
