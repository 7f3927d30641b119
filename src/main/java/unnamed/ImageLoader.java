/*
 * A single shared loader puts an image into a view, choosing the path by the kind of source. A
 * resource id or a cached bitmap is set at once, and a content or android.resource URI goes
 * through setImageURI. Anything else is decoded on a pool of three threads and set on the main
 * thread. The pending map records, for each view, the key of its last background load, and every
 * other path clears that entry, so a late result lands only if the view still wants that key. into
 * touches the view directly, so it belongs on the main thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image into an ImageView: a drawable resource at once; a local file or an http(s) URL
 * in the background, kept in a memory cache. A view that is asked for another image before the
 * first arrives (a recycled row) only gets the last one.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Caps the cache at a sixteenth of the heap limit, counted in bitmap bytes by sizeOf. With a
     * 256 MB limit the cache holds about 16 MB before it drops the least recently used bitmaps.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Weak keys let a view that is no longer referenced drop out without an explicit remove.
     */
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(TextUtils.isEmpty(url) ? null : Uri.parse(url), 0);
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(uri, 0);
    }

    public ImageRequest load(int resId) {
        return new ImageRequest(null, resId);
    }

    public class ImageRequest {
        private final Uri uri;
        private final int resId;

        ImageRequest(Uri uri, int resId) {
            this.uri = uri;
            this.resId = resId;
        }

        public void into(final ImageView view) {
            if (resId != 0) {
                pending.remove(view);
                view.setImageResource(resId);
                return;
            }
            // An empty or null URL ends here; clearing pending also stops an earlier load from
            // filling the view later.
            if (uri == null) {
                pending.remove(view);
                return;
            }
            final String key = uri.toString();
            Bitmap cached = cache.get(key);
            String scheme = uri.getScheme();
            if (cached != null) {
                pending.remove(view);
                view.setImageBitmap(cached);
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                pending.remove(view);
                view.setImageURI(uri);
            } else {
                pending.put(view, key);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = decode(uri);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    // The bitmap is cached even when the view has moved on, so the
                                    // next request for the same key is a cache hit.
                                    cache.put(key, bitmap);
                                }
                                // Only the most recent key for this view wins; a failed decode
                                // clears the entry but leaves the view's current image.
                                if (key.equals(pending.get(view))) {
                                    pending.remove(view);
                                    if (bitmap != null) {
                                        view.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private Bitmap decode(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Request request = new Request.Builder().url(uri.toString()).build();
            try (Response response = httpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                return null;
            }
        }
        // Any other scheme, such as file, or a bare path is decoded from the local file; a file
        // that is missing or cannot be decoded yields null.
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /**
     * Created lazily and then shared; synchronized because decode runs on several pool threads at
     * once.
     */
    private synchronized OkHttpClient httpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
