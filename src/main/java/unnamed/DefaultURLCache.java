/*
 * Implements the WebView URL cache contract. updateConfig downloads cache rules as JSON from
 * configUrl and keeps them only when they parse into a non-empty map. It then persists them with a
 * timestamp in the "URLCacheDefault" preferences store, and getCacheRules lazily reloads them from
 * there. isCacheable matches URLs against those rules, isConfigExpired ages the saved timestamp,
 * and getCachedResponse serves resources through WrapFileInfo.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.syteno.stencil.component.webview.cache.URLCacheInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class DefaultURLCache implements URLCacheInterface {
	private String logTag = DefaultURLCache.class.getSimpleName();
	private boolean enabled = true;
	
	// 缓存规则表
    private Map<String, CacheRule> ruleMap;

    // 是否正在更新中
    boolean updating = false;

    /**
     * Resolved through ApiUrlManager each time an instance is created, before the constructor body
     * runs.
     */
    private String configUrl = ApiUrlManager.getApiUrl("cacheRule.json", "2");

    private String cacheStoreName = "URLCacheDefault";

	public DefaultURLCache(Context cxt, String cacheRootPath, int type) {
		// When the package is debuggable, isCacheable refuses whitelisted URLs; otherwise
		// whitelist status is ignored.
		enabled = PackageUtil.isDebuggable();
		CacheInitializer.init(cxt, cacheRootPath, type);
	}

	@Override
	public boolean isCacheable(String url) {
		boolean isCached = false;
		Map<String, CacheRule> ruleMap = getCacheRules();
		if (ruleMap != null) {
			CacheRule rule = CacheRuleParser.match(url, ruleMap);
			// A URL that matches a rule and is whitelisted is cacheable only when enabled is
			// false; a URL that matches no rule is never cacheable.
			if ((enabled == false || UrlUtil.isWhiteListUrl(url) == false) && rule != null) {
				isCached = true;
			}
		}
		return isCached;
	}

	@Override
	public boolean isEnabled() {
		return WebConfig.cacheEnabled;
	}

	@Override
	public void updateConfig() {
		// updating blocks a second download while one is in flight; the null-body return and the
		// finally block clear it on every callback path.
		if (updating == false) {
            updating = true;
            AsyncHttpRequester.getInstance().requestAsync(configUrl, new ResponseCallback<HttpResponse>() {
                @Override
                public void onResult(HttpResponse data, int token) {
                    if (data == null || data.getBody() == null) {
                        updating = false;
                        return;
                    }
                    try {
                        String content = new String(data.getBody(), "utf-8");
                        Logger.debug(logTag, "callback: Download config successfully.\nclass = " + this.getClass().getName() + "\ncontent=" + content);
                        ApiResponse response = new ApiResponse();
                        response = response.parse(content);
                        if (response.success) {
                            Map<String, CacheRule> map = CacheRuleParser.parse(content);
                            if (map != null && !map.isEmpty()) {
                                // The timestamp and data keys share the class-name prefix that
                                // isConfigExpired and readConfigData read back.
                                PrefsUtil.putLong(cacheStoreName, getPrefKeyPrefix() + "wv-time", System.currentTimeMillis());
                                PrefsUtil.putString(cacheStoreName, getPrefKeyPrefix() + "wv-data", content);
                                ruleMap = map;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(logTag, "config encoding error. " + e.getMessage());
                    } finally {
                        updating = false;
                    }
                }
            });
		}
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse getCachedResponse(WebView view, String url, String topPageUrl) {
		WebResourceResponse response = null;
		// createWrapInfo returns null when nothing should be served, and this method then returns
		// null as well.
		WrapFileInfo wrapInfo = WrapFileInfo.createWrapInfo(view, url, topPageUrl);
		if (wrapInfo != null) {
			Logger.debug(logTag, "debuginfo WebResourceResponse url \uff1a " + url + " mimetype: " + wrapInfo.mimeType + "  info.encoding:" + wrapInfo.encoding);
			response = new WebResourceResponse(wrapInfo.mimeType, wrapInfo.encoding, wrapInfo.stream);
		}

		return response;
	}

	protected String readConfigData() {
		return PrefsUtil.getString(cacheStoreName, getPrefKeyPrefix() + "wv-data");
	}

	@Override
	public Map<String, CacheRule> getCacheRules() {
		// Rules are loaded from preferences on first use; if parsing yields null, each later call
		// retries the read.
		if (ruleMap == null) {
			String content = readConfigData();
			ruleMap = CacheRuleParser.parse(content);
		}

		return ruleMap;
	}
	
	private String getPrefKeyPrefix() {
		// Uses the runtime class name, so each subclass keeps its own keys in the shared store.
		return getClass().getName();
	}

	@Override
	public boolean isConfigExpired(boolean isBootLaunch) {
		return CacheExpiryChecker.isExpired(isBootLaunch, cacheStoreName, getPrefKeyPrefix());
	}
	
}
