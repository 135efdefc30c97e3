package com.sylavo.tfam.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.sylavo.tfam.api.provider.CacheData;

import java.util.Locale;

public class Utils {

    static int getAppVersionCode(final Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    static String getAppVersionName(final Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private static <T> T getCachedResponseFromCacheDb(final Context context, final int userId, final String urlPath, final Class<?> resClass) throws Throwable {
        CacheData cacheData = CacheData.load(context, urlPath, userId);
        String jsonBody = (cacheData != null) ? cacheData.getBody() : null;
        if ( TextUtils.isEmpty(jsonBody) ) {
            return null;
        }
        JsonAdapter<T> jsonAdapter = (JsonAdapter<T>) FammApi.createMoshi().adapter(resClass);
        return jsonAdapter.fromJson(jsonBody);
    }


    public static <T> T getCachedResponseFromCacheDbNonThrowable(final Context context, final int userId, final String urlPath, final Class<?> resClass) {
        try {
            return Utils.getCachedResponseFromCacheDb(context, userId, urlPath, resClass);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String getLanguageCode() {
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
    }

}
