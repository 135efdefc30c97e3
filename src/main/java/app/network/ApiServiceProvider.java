/*
 * Supplies the kindred API service, built from the application context and the server
 * configuration that WebUrlProvider gives for the context.
 */
package app.network;

import android.content.Context;

import com.sylavo.tfam.api.FammKindredApi;
import com.sylavo.tfam.api.service.FammKindredApiService;
import com.sylavo.tfam.api.structure.DevelopServerConfig;

import app.screens.WebUrlProvider;

public class ApiServiceProvider {

    public static DevelopServerConfig getServerConfig(Context context) {
        return WebUrlProvider.getServerConfig(context);
    }

    public static FammKindredApiService getKindredApiService(Context context) {
        return FammKindredApi.getService(context.getApplicationContext(), getServerConfig(context));
    }

}
