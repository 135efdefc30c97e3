package app.network;

import android.content.Context;

import com.sylavo.tfam.api.provider.CacheProvider;

import java.io.File;

/** Clears what the app keeps on the device: preferences, stored API responses, cache files. */
final class AppDataCleaner {

    private AppDataCleaner() {
    }

    /** Every stored preference, the session's included. */
    static void clearAll(Context context) {
        AppPreferences.clearAll(context);
    }

    /** The API responses kept for offline reading. */
    static void clearCache(Context context) {
        context.getContentResolver().delete(CacheProvider.AUTHORITY_URI, null, null);
    }

    static final class CacheCleaner {

        private CacheCleaner() {
        }

        /** The files in the app's cache directories. */
        static void clear(Context context) {
            deleteChildren(context.getCacheDir());
            deleteChildren(context.getExternalCacheDir());
        }

        private static void deleteChildren(File dir) {
            final File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
