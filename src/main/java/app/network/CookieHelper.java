/*
 * Writes app, device and session values into the WebView cookie store for a single domain, and can
 * wipe the whole store. setAppCookies builds the version, language, device, OS, time-zone and
 * user-id pairs through FammCookie, taking values from the context and the session. It adds the
 * token cookie only when that pair comes back non-empty.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.sylavo.tfam.api.FammCookie;

import app.cloud.AppSession;

public class CookieHelper {

    /**
     * A null callback means no result is reported, and the removal runs asynchronously.
     */
    public static void clearAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static void setAppCookies(Context context) {
        final CookieManager cookieManager = CookieManager.getInstance();
        final AppSession appSession = AppSession.SingletonHolder.get();

        cookieManager.setCookie(".app.example",
                FammCookie.createAppVersionPair(Logger.getVersionName(context)));
        cookieManager.setCookie(".app.example", FammCookie.createDeviceLangPair());
        cookieManager.setCookie(".app.example", FammCookie.createDeviceNamePair());
        cookieManager.setCookie(".app.example", FammCookie.createDeviceOsVersionPair());
        cookieManager.setCookie(".app.example", FammCookie.createTimeZoneNamePair());
        cookieManager.setCookie(".app.example",
                FammCookie.createUserIdPair(appSession.getUserId(context)));

        // When the token pair is empty, nothing is written, so any token cookie already stored
        // stays in place.
        String tokenCookie = FammCookie.createUserTokenPair(appSession.getUserToken(context));
        if (!TextUtils.isEmpty(tokenCookie)) {
            cookieManager.setCookie(".app.example", tokenCookie);
        }
    }

}
