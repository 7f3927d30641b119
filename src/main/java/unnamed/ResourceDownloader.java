/*
 * Runnable that downloads one resource and hands the bytes and headers to a WebListenerEx. run
 * sends the request through the network proxy when one is set and accepts the URL, otherwise
 * through HttpConnector. A null proxy response or a status other than 200 or 304 falls back to
 * HttpConnector. Only 200 and 304 responses carry data; any other final outcome leaves data null
 * and sets the given DownloadStatus to -1.
 */
package unnamed;

import com.syteno.stencil.component.webview.connect.HttpConnector;
import com.syteno.stencil.component.webview.connect.WebListenerEx;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Download resource
 * 
 */
public class ResourceDownloader implements Runnable {
	/**
	 * Collects one fetch's outcome; statusCode -1 means no response arrived, and http turns false
	 * only when the proxy served the data.
	 */
	class ResponseData {
		public byte[] data = null;
		public int statusCode = -1;
		public Map<String, String> headers = null;
		public boolean http = true;
	}

	private String resUrl;
	private Map<String, String> headers;
	private WebListenerEx listener;
	private DownloadStatus downloadStatus;

	private static String logTag = "ResDownloader";

	private static Object lock = new Object();

	public ResourceDownloader(String url, Map<String, String> headers, WebListenerEx listener, DownloadStatus status, String pureUrl) {
		this.listener = listener;
		this.resUrl = url;
		this.headers = headers;
		this.downloadStatus = status;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		ResponseData resData = new ResponseData();
		if (NetworkProxyManager.getInstance().getProxy() != null && NetworkProxyManager.getInstance().getProxy().shouldProxy(AppConfig.TYPE_DEFAULT, resUrl))
			resData = fetchViaProxy(resUrl);
		else
			resData = fetchFromNetwork(resUrl);
		long endTime = System.currentTimeMillis();
		long costTime = endTime - startTime;
		// The static lock serializes listener callbacks across all downloaders, and clearing
		// listener afterwards makes a second run of this instance skip the callback.
		synchronized (lock) {
			if (listener != null) {
				listener.onFinished(resData.data, resData.headers, 1, downloadStatus);
			}
		}
		listener = null;
		String netWorkType = "Spdy";
		if (resData.http) {
			netWorkType = "Http";
		}
		if (Logger.isEnabled())
			Logger.debug(logTag, "NetWorkType: " + netWorkType + "   url \uff1a" + resUrl + "   cost time: " + costTime);
	}

	private ResponseData fetchFromNetwork(String uri) {
		ResponseData resdata = new ResponseData();
		HttpRequest request = new HttpRequest(uri);
		request.setHeaders(headers);
		request.setFollowRedirects(true);
		HttpResponse result = new HttpConnector().connect(request);
		if (result != null) {
			resdata.headers = result.getHeaders();
			// The request URL, and for 200 or 304 also the status code, are added to the
			// response's own header map so the listener can read them.
			resdata.headers.put("url", uri);
			resdata.statusCode = result.getStatusCode();
		}
		// A null result leaves statusCode at -1, so it takes the error branch.
		if (resdata.statusCode == HttpURLConnection.HTTP_OK || resdata.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
			resdata.headers.put("response-code", String.valueOf(resdata.statusCode));
			resdata.data = result.getBody();
		} else {
			if(downloadStatus != null){
				downloadStatus.status = -1;
			}
			Logger.debug(logTag, "http error url : " + uri + "httpCode:" + resdata.statusCode + "\n Header:" + resdata.headers);
		}
		return resdata;
	}

	private ResponseData fetchViaProxy(String uri) {
		ResponseData resdata = new ResponseData();
		NetworkResponse iResponse = NetworkProxyManager.getInstance().getProxy().sendRequest(AppConfig.TYPE_DEFAULT, uri, headers, true, false, 1);
		if (iResponse != null) {
			resdata.statusCode = iResponse.getStatusCode();
			resdata.headers = iResponse.getHeaders();
			resdata.headers.put("url", uri);
			if (resdata.statusCode == HttpURLConnection.HTTP_OK || resdata.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
				resdata.headers.put("response-code", String.valueOf(resdata.statusCode));
				resdata.data = iResponse.getBody();
				resdata.http = false;
			}else{
				resdata = fetchFromNetwork(uri);
			}
		} else {
			resdata = fetchFromNetwork(uri);
		}

		return resdata;
	}
}
