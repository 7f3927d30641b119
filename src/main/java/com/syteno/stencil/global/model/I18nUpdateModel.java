package com.syteno.stencil.global.model;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;


import unnamed.CachePaths;
import unnamed.FileUtil;

/**
 * Downloads a product's panel language package of a given version from the cloud and keeps it
 * where CachePaths looks for it (one file per product and version).
 */
public class I18nUpdateModel {
    private String productId;
    private long version;

    /**
     * What the download reports: done, or the cloud's error.
     */
    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }

    /** Sets the product and the package version to fetch. */
    public void setPackage(String productId, long version) {
        this.productId = productId;
        this.version = version;
    }

    /** Fetches the package set before and stores it; the listener hears the outcome on the main thread. */
    public void download(final I18nUpdateListener listener) {
        ApiParams params = new ApiParams("tuya.m.ui.i18n.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        params.putPostData("i18nTime", version);
        new Business().asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                listener.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                String path = CachePaths.getCacheFilePath(productId, version);
                if (FileUtil.saveBytes(result.toJSONString().getBytes(), path)) {
                    listener.onSuccess();
                } else {
                    listener.onFailure("SAVE_FAILED", path);
                }
            }
        });
    }
}
