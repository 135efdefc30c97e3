package com.sylavo.tfam.api;

import android.content.Context;

import com.sylavo.tfam.api.service.BffApiService;

import app.cloud.AppSession;
import app.screens.WebUrlProvider;

/**
 * Builds the service of the backend-for-frontend pages (DVD and past photo album contents), on the
 * app's server and signed in as the current user.
 */
public class BffApi {

    public static BffApiService getService(Context context) {
        final AppSession appSession = AppSession.SingletonHolder.get();
        return FammApi.createRetrofit(context, WebUrlProvider.getServerConfig(context),
                appSession.getUserId(context), appSession.getUserToken(context), 30).create(BffApiService.class);
    }
}
