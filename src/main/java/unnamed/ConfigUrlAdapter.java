/*
 * Turns an ApiRequest into a config URL below AppConfig's base URL, adding the path segments
 * biztype, "webview", "config", a dash-joined key and the api name; an empty or null base URL
 * gives "". formatUrl stores the request in a field that buildConfigUrl then reads, so the two
 * must run in that order.
 */
package unnamed;

import android.net.Uri;

import com.syteno.stencil.component.webview.connect.api.IApiAdapter;

import java.util.Map;

public class ConfigUrlAdapter implements IApiAdapter {

    private ApiRequest request;

    @Override
    public String formatUrl(ApiRequest request) {
        if (request == null)
            return "";

        this.request = request;

        String baseUrl = AppConfig.getBaseUrl();
        return buildConfigUrl(baseUrl);
    }

    private String buildConfigUrl(String baseUrl) {
        String result;

        if (baseUrl != null && baseUrl.length() > 0) {
            Uri baseUri = Uri.parse(baseUrl);
            Uri.Builder builder = baseUri.buildUpon();

            // add path
            builder.appendPath(request.getParam("biztype"));
            builder.appendPath("webview");
            builder.appendPath("config");

            // The key segment is appKey-channel-1.0.0 followed by each indexed value; with appKey
            // k, channel c and indexed {"0":"a","1":"b"} it becomes k-c-1.0.0-a-b.
            StringBuilder sbstr = new StringBuilder();

            sbstr.append(AppConfig.getInstance().getAppKey())
                    .append("-")
                    .append(AppConfig.getInstance().getChannel())
                    .append("-")
                    .append("1.0.0");

            Map<String, String> indexedParams = request.getIndexedParams();
            int size = indexedParams.size();
            for (int i = 0; i < size; i++) {
                // Values are read by the keys "0" through size-1, so a map holding only key "5"
                // appends the text null instead.
                sbstr.append("-").append(request.getIndexedValue(String.valueOf(i)));
            }

            builder.appendPath(sbstr.toString());

            // add api
            builder.appendPath(request.getParam("api"));

            result = builder.toString();
        } else
            result = "";

        return result;
    }

}
