package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's file helpers: deleting, writing bytes, and media entries for the camera's recordings.
 */
public class FileUtil {
    /**
     * Adds an MP4 recording to the media store, dated by its start; endTime is its length as the
     * record timer counted it.
     */
    public static void addVideoToMediaStore(Context context, String filePath, long startTime, long endTime) {
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, startTime);
        values.put(MediaStore.Video.Media.DURATION, endTime * 1000);
        if (android.os.Build.VERSION.SDK_INT < 29) { // the media store no longer takes paths from Android 10
            values.put(MediaStore.Video.Media.DATA, filePath);
        }
        values.put(MediaStore.Video.Media.SIZE, file.length());
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Deletes a file, or a directory with all it holds; false when something stays.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Writes the bytes to the path (its directory is made when missing); false on a write error.
     */
    public static boolean saveBytes(byte[] bytes, String path) {
        if (bytes == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file's text (UTF-8), or null when it can't be read.
     */
    public static String readString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
