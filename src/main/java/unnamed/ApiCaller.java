package unnamed;

import com.syteno.stencil.component.webview.connect.api.IApiAdapter;

public class ApiCaller {

    /**
     * The URL the adapter makes of the request; null when the adapter cannot be created.
     */
    public static String call(ApiRequest request, Class<? extends IApiAdapter> adapterClass) {
        try {
            return adapterClass.newInstance().formatUrl(request);
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.error("ApiCaller", "cannot create " + adapterClass.getName());
            return null;
        }
    }
}
