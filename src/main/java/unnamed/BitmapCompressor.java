package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG compression down to a size limit.
 */
public class BitmapCompressor {
    /**
     * The bitmap as JPEG of at most maxKb kilobytes where the quality allows it: the quality drops from 100 in
     * steps of 10 until the bytes fit (or the quality reaches 10).
     */
    public static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
