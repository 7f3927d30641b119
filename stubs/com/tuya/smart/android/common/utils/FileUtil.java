// Stand-in for the cloud SDK's FileUtil: the file reads and deletes the log upload needs (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Up to lineCount lines from character offset start on, each with its line break, so the
     * length of the answer is how far the offset moves. Null at the end or on a read error.
     */
    public static String readFileByLine(File file, int start, int lineCount) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            if (reader.skip(start) < start) {
                return null;
            }
            StringBuilder out = new StringBuilder();
            int lines = 0;
            int c;
            while (lines < lineCount && (c = reader.read()) != -1) {
                out.append((char) c);
                if (c == '\n') {
                    lines++;
                }
            }
            return out.length() == 0 ? null : out.toString();
        } catch (IOException e) {
            L.e("FileUtil", "read " + file, e);
            return null;
        }
    }

    /** Renames the file before deleting it, so a new file of the same name can't be hit by the delete. */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File renamed = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        return file.renameTo(renamed) ? renamed.delete() : file.delete();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }
}
