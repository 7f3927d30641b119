/*
 * Lazily created singleton that builds an HttpRequest (GET by default) for a URL on TaskExecutor's
 * thread and passes it to HttpConnector.connectAsync, which hands the HttpResponse to the caller's
 * callback.
 */
package unnamed;

import com.syteno.stencil.component.webview.connect.HttpConnector;

public class AsyncHttpRequester {
    private static AsyncHttpRequester instance = null;

    public static synchronized AsyncHttpRequester getInstance() {
        if (instance == null) {
            instance = new AsyncHttpRequester();
        }

        return instance;
    }

    private AsyncHttpRequester() {
    }

    public void requestAsync(final String url, final ResponseCallback<HttpResponse> listener) {
        // A null url returns here without touching the listener.
        if (url == null)
            return;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpRequest request = new HttpRequest(url);
                new HttpConnector().connectAsync(request, listener);
            }
        };

        TaskExecutor.getInstance().execute(runnable);
    }

}
