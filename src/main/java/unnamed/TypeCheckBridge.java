/*
 * Web plugin that checks the page type. When the pageType stored at init is not valid, the request
 * resolves with type NONE; otherwise the superclass handles it.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * 该类用来处理 Page Type 的检查，
 * 切面调用检查 pageType
 */
public class TypeCheckBridge extends BaseWebPlugin {

    private String pageType;
    private String gwId;

    @Override
    public void init(Context context, TuyaWebView windmill, Object[] objects) {
        this.context = context;
        // objects[0] is not read. Index 1 holds the page type and index 2 the gateway id.
        pageType = (String) objects[1];
        gwId = (String) objects[2];
    }

    /**
     * 检查页面类型，类型无效时返回 NONE
     */
    @Override
    public void handleRequest(String params, JsCallback callBackContext) {
        JsResult result = new JsResult();
        if (!isValidPageType(pageType)) {
            result.put("type", "NONE");
            callBackContext.resolve(result);
        } else {
            super.handleRequest(params, callBackContext);
        }
    }
}
