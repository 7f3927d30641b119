package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The uri under which another app (the package installer) may read one of this app's files: a
 * content uri of the app's FileProvider ("<package>.provider") from Android 7 on, a file uri before.
 */
public class FileProviderUtil {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }
}
