/*
 * Wraps a cached resource's metadata together with its stream and size. createWrapInfo decides
 * what a WebView request gets: it looks the URL up in WebCacheStore and then branches on whether
 * it is a page URL.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import java.io.InputStream;

public class WrapFileInfo extends WebResourceInfo {
	private static String logTag = "WrapFileInfo";
	public InputStream stream;
	public long size;

	/**
	 * Copies only the metadata fields, so stream stays null and size stays 0; a null base yields
	 * an empty info.
	 */
	public static WrapFileInfo copyOf(WebResourceInfo base) {
		WrapFileInfo info = new WrapFileInfo();
		if (base != null) {
			info.expires = base.expires;
			info.url = base.url;
			info.lastModified = base.lastModified;
			info.etag = base.etag;
			info.mimeType = base.mimeType;
			info.encoding = base.encoding;
		}

		return info;
	}

	public static WrapFileInfo createWrapInfo(WebView webView, String url, String topPageUrl) {
		WrapFileInfo wrapInfo = WebCacheStore.getInstance().get(url);
		boolean isHtml = UrlUtil.isPageUrl(url);
		if (isHtml) {
			Logger.debug(logTag, "debuginfo Wrap response is html, check and update in background. url: " + url);

			// Pages trigger WebCacheStore.update even on a hit, and a page miss returns null
			// instead of being fetched here.
			WebCacheStore.getInstance().update(url, wrapInfo, topPageUrl);

			if (wrapInfo != null) {
				Logger.debug(logTag, "debuginfo Wrap response is html, hit cache. url: " + url);
				return wrapInfo;
			}
		} else if (wrapInfo != null) {
			Logger.debug(logTag, "debuginfo Wrap response hit cache. url: " + url);
			if (NetworkProxyManager.getInstance().getProxy() != null) {
				NetworkProxyManager.getInstance().getProxy().onCacheHit(url);
			}

			return wrapInfo;
		} else {
			Logger.debug(logTag, "debuginfo Wrap response cache not exist or expired, sync from network. url: " + url);

			if (WebCacheStore.getInstance().isOfflineMode() && !NetworkChecker.isNetworkAvailable()) {
				// 离线断网情况下, 不拦截
				return null;
			}

			// A non-page miss is fetched on the spot with the WebView's handler, and a result
			// without a mimeType is treated as a failure.
			wrapInfo = WebCacheStore.getInstance().fetch(url, wrapInfo, topPageUrl, webView.getHandler());
			if (wrapInfo == null || TextUtils.isEmpty(wrapInfo.mimeType)) {
				return null;
			}
		}
		return wrapInfo;
	}
}
