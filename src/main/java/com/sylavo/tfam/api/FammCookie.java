package com.sylavo.tfam.api;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The "name=value" cookies the app's web pages read: app version, device language, name, OS
 * version and time zone, and the signed-in user's id and token.
 */
public class FammCookie {

    public static String createAppVersionPair(String appVersion) {
        return "app_version=" + appVersion;
    }

    public static String createDeviceLangPair() {
        return "device_lang=" + Locale.getDefault().getLanguage();
    }

    public static String createDeviceNamePair() {
        return "device_name=" + Build.MODEL;
    }

    public static String createDeviceOsVersionPair() {
        return "device_os_version=" + Build.VERSION.RELEASE;
    }

    public static String createTimeZoneNamePair() {
        return "time_zone=" + TimeZone.getDefault().getID();
    }

    public static String createUserIdPair(int userId) {
        return "user_id=" + userId;
    }

    /**
     * Empty when there is no token, so that no empty token cookie is set.
     */
    public static String createUserTokenPair(String userToken) {
        return TextUtils.isEmpty(userToken) ? "" : "user_token=" + userToken;
    }
}
