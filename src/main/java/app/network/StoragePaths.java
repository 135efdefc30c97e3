/*
 * Builds locations for image files in external storage and writes bitmaps to files. Both directory
 * getters create a subfolder with the same fixed name under their root, first deleting a plain
 * file that sits in its place. They return null when the root is missing or a delete or mkdir
 * fails. saveBitmap writes at full quality and reports success as a boolean.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StoragePaths {

    /**
     * Only builds a Uri for a file that doesn't exist yet, named from the current time in
     * milliseconds, so two calls in the same millisecond give the same name. If the external cache
     * dir is null, File treats the name as a relative path.
     */
    public static Uri createTempImageUri(Context context) {
        String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File photoFile = new File(context.getExternalCacheDir(), fileName);
        return Uri.fromFile(photoFile);
    }

    @Nullable
    public static File getPublicAppDir() {
        final File defStorageDir = Environment.getExternalStorageDirectory();
        if (defStorageDir == null) {
            return null;
        }

        final File appDir = new File(defStorageDir, "Famm");
        // A plain file with the folder's name is deleted so the directory can be made; if that
        // delete fails, the method returns null.
        if (appDir.exists() && !appDir.isDirectory() && !appDir.delete()) {
            return null;
        }

        // Uses mkdir rather than mkdirs, so the root must already exist.
        if (!appDir.exists() && !appDir.mkdir()) {
            return null;
        }

        return appDir;
    }

    @Nullable
    public static File getCacheAppDir(Context context) {
        final File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }

        final File appDir = new File(cacheDir, "Famm");
        if (appDir.exists() && !appDir.isDirectory() && !appDir.delete()) {
            return null;
        }

        if (!appDir.exists() && !appDir.mkdir()) {
            return null;
        }

        return appDir;
    }

    public static boolean saveAsJpeg(Bitmap bitmap, File file) {
        return saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Quality 100 is the highest, and PNG ignores it. The result is false when the file can't be
     * opened or compress reports failure. Errors during flush or close are printed but don't
     * change the result.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat fmt) {
        boolean isOk;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            isOk = bitmap.compress(fmt, 100, out);
        }
        catch (FileNotFoundException e) {
            isOk = false;
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isOk;
    }
}
