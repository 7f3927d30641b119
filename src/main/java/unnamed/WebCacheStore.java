/*
 * Resolves web resources from a two-level cache and refills it over the network. get looks in
 * MemoryCache and then in the disk files, promotes a disk hit into memory and hides it once it has
 * expired. update downloads in the background with conditional headers, and fetch downloads on the
 * calling thread. A download kept by either one goes through store, which derives the mime type,
 * encoding and expiry, writes the two disk files and puts the entry in memory. The disk is used
 * only once setRoot has given a directory; until then entries live in memory only.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.syteno.stencil.component.webview.cache.URLCacheInterface;
import com.syteno.stencil.component.webview.connect.WebListenerEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The web cache's resources: in memory (MemoryCache) and on disk under the root CacheInitializer
 * sets, one body file and one info file per URL. A resource lives for the timeout of the cache
 * rule that matched its URL.
 */
public class WebCacheStore {
    private static final String TAG = "WebCacheStore";
    private static final WebCacheStore instance = new WebCacheStore();
    /**
     * Directory of the disk files; while it is null, readDisk and writeDisk skip the disk.
     */
    private File root;

    public static WebCacheStore getInstance() {
        return instance;
    }

    void setRoot(File root) {
        this.root = root;
    }

    public boolean isOfflineMode() {
        return WebConfig.offlineMode;
    }

    /**
     * The stored resource, or null when there is none or it has expired.
     */
    public WrapFileInfo get(String url) {
        WrapFileInfo info = MemoryCache.getInstance().get(url);
        if (info == null) {
            info = readDisk(url);
            if (info != null) {
                MemoryCache.getInstance().put(url, info);
            }
        }
        // Expiry is checked after promotion, so an expired entry stays in memory and is only
        // hidden. With no matching rule, expires equals the store time, so such a resource is
        // returned only within that same millisecond.
        if (info != null && info.expires < System.currentTimeMillis()) {
            return null;
        }
        return info;
    }

    /**
     * Downloads the resource in the background and stores it; a known one is asked for only if
     * it changed.
     */
    public void update(final String url, WebResourceInfo known, String topPageUrl) {
        Map<String, String> headers = new HashMap<>();
        // The known copy's validators make the request conditional, so an unchanged resource need
        // not be sent again.
        if (known != null && known.etag != null) {
            headers.put("If-None-Match", known.etag);
        }
        if (known != null && known.lastModified != null) {
            headers.put("If-Modified-Since", known.lastModified);
        }
        TaskExecutor.getInstance().execute(new ResourceDownloader(url, headers, new WebListenerEx() {
            @Override
            public void onFinished(byte[] data, Map<String, String> headers, int type, DownloadStatus status) {
                // Only a full 200 answer is stored; a not-modified or any other answer leaves the
                // stored copy and its expiry as they were.
                if (status.status == 0 && data != null && "200".equals(headers.get("response-code"))) {
                    store(url, data, headers);
                }
            }
        }, new DownloadStatus(), url));
    }

    /**
     * Downloads the resource in the calling thread, stores it and returns it; null when the
     * download fails.
     */
    public WrapFileInfo fetch(final String url, WebResourceInfo known, String topPageUrl, Handler handler) {
        final WrapFileInfo[] result = new WrapFileInfo[1];
        // run is called on this thread rather than on TaskExecutor; result[0] holds whatever the
        // listener stored before run returned, or null.
        new ResourceDownloader(url, null, new WebListenerEx() {
            @Override
            public void onFinished(byte[] data, Map<String, String> headers, int type, DownloadStatus status) {
                // Unlike in update, any successful download is stored, whatever its response code.
                if (status.status == 0 && data != null) {
                    result[0] = store(url, data, headers);
                }
            }
        }, new DownloadStatus(), url).run();
        return result[0];
    }

    private WrapFileInfo store(String url, byte[] data, Map<String, String> headers) {
        WrapFileInfo info = new WrapFileInfo();
        info.url = url;
        info.etag = headers.get("etag");
        info.lastModified = headers.get("last-modified");
        // For example, "text/html; charset=GBK" gives the mime type text/html and the encoding
        // GBK; without the header, the type is guessed from the URL's file name.
        String contentType = headers.get("content-type");
        if (contentType == null) {
            contentType = URLConnection.guessContentTypeFromName(url);
        }
        if (contentType != null) {
            String[] parts = contentType.split(";");
            info.mimeType = parts[0].trim();
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i].trim();
                // The prefix is matched in lower case, but the value keeps its case; if several
                // charset parts appear, the last one wins.
                if (part.toLowerCase().startsWith("charset=")) {
                    info.encoding = part.substring("charset=".length());
                }
            }
        }
        // Defaults to utf-8 when neither the header nor the guess names a charset.
        if (info.encoding == null) {
            info.encoding = "utf-8";
        }
        URLCacheInterface cache = URLCacheManager.getCache();
        CacheRule rule = cache == null ? null : CacheRuleParser.match(url, cache.getCacheRules());
        // The rule timeout is in seconds: a 60 s rule stored at time t gives expires t + 60000 ms,
        // and no cache or no matching rule gives expiry at once.
        info.expires = System.currentTimeMillis() + (rule == null ? 0L : rule.timeout * 1000L);
        info.size = data.length;
        info.stream = new ByteArrayInputStream(data);
        writeDisk(info, data);
        MemoryCache.getInstance().put(url, info);
        return info;
    }

    private File file(String url, String suffix) {
        try {
            // Names each file by the URL's MD5 as 32 lowercase hex digits, zero-padded by the
            // format, so the body and info files of one URL share a base name and differ only by
            // the .info suffix.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(root, String.format("%032x", new BigInteger(1, digest)) + suffix);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeDisk(WrapFileInfo info, byte[] data) {
        // Creates the root on the first write; if it cannot be made, the entry stays in memory
        // only.
        if (root == null || (!root.isDirectory() && !root.mkdirs())) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("url", info.url);
            // json.put drops null values, so an absent header leaves no key and reads back as
            // null.
            json.put("expires", info.expires);
            json.put("etag", info.etag);
            json.put("lastModified", info.lastModified);
            json.put("mimeType", info.mimeType);
            json.put("encoding", info.encoding);
            // The info file is written before the body; readDisk looks for the info file first.
            write(file(info.url, ".info"), json.toString().getBytes(StandardCharsets.UTF_8));
            write(file(info.url, ""), data);
        } catch (JSONException | IOException e) {
            Logger.error(TAG, "cannot store " + info.url + ": " + e);
        }
    }

    private WrapFileInfo readDisk(String url) {
        // A missing info file means there is no entry, even if a body file exists.
        if (root == null || !file(url, ".info").isFile()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(read(file(url, ".info")), StandardCharsets.UTF_8));
            byte[] data = read(file(url, ""));
            WrapFileInfo info = new WrapFileInfo();
            info.url = url;
            info.expires = json.optLong("expires");
            info.etag = json.optString("etag", null);
            info.lastModified = json.optString("lastModified", null);
            info.mimeType = json.optString("mimeType", null);
            info.encoding = json.optString("encoding", null);
            info.size = data.length;
            info.stream = new ByteArrayInputStream(data);
            // An entry whose mime type was not stored counts as absent.
            return TextUtils.isEmpty(info.mimeType) ? null : info;
        } catch (JSONException | IOException e) {
            Logger.error(TAG, "cannot read " + url + ": " + e);
            return null;
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static byte[] read(File file) throws IOException {
        // The buffer is sized from the file's length; the loop reads until the buffer is full or
        // the stream ends, since one read may return fewer bytes.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
        }
        return data;
    }
}
