/*
 * Opens web pages under the app's base URL for help, privacy and terms, with cookies describing
 * the client set before loading. The cookies carry the app version, device language, device name,
 * OS version and time zone; when a family is cached and its id is positive, a kindred id cookie is
 * added as well.
 */
package com.sylavo.tfam.kindred;

import app.network.Logger;
import app.screens.WebUrlProvider;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.core.util.Pair;

import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.FammCookie;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.Kindred;

import java.util.List;

public class KindredWebViewActivity extends WebViewActivity {
    /**
     * Each factory puts the full page URL under the load_url extra.
     */
    public static Intent newHelpIntent(final Context c) {
        final Intent intent = new Intent(c, KindredWebViewActivity.class);
        intent.putExtra("load_url", WebUrlProvider.getBaseUrl(c) + "/kindred_help");
        return intent;
    }

    public static Intent newPrivacyIntent(final Context c) {
        final Intent intent = new Intent(c, KindredWebViewActivity.class);
        intent.putExtra("load_url", WebUrlProvider.getBaseUrl(c) + "/help/privacy");
        return intent;
    }

    public static Intent newTermsIntent(final Context c) {
        final Intent intent = new Intent(c, KindredWebViewActivity.class);
        intent.putExtra("load_url", WebUrlProvider.getBaseUrl(c) + "/help/terms");
        return intent;
    }

    @Override
    protected void configureCookies() {
        // Every cookie is set on the same domain.
        final CookieManager cm = CookieManager.getInstance();
        cm.setCookie(".videoservice.example", FammCookie.createAppVersionPair(Logger.getVersionName(this)));
        cm.setCookie(".videoservice.example", FammCookie.createDeviceLangPair());
        cm.setCookie(".videoservice.example", FammCookie.createDeviceNamePair());
        cm.setCookie(".videoservice.example", FammCookie.createDeviceOsVersionPair());
        cm.setCookie(".videoservice.example", FammCookie.createTimeZoneNamePair());
        final Pair<Kindred, List<Kid>> order = KindredCache.getInstance().getCachedFamily();
        // With no cached family, or an id of 0 or below, no kindred id cookie is set.
        if (order != null) {
            final Kindred kindred = order.first;
            final long kindredId = kindred.getKindredId();
            if (kindredId > 0) {
                cm.setCookie(".videoservice.example", "_KINDRED_ID=" + kindredId);
            }
        }
    }
}
