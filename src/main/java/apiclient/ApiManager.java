package apiclient;

import android.content.Context;

import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.service.FammNonAuthApiService;

import app.network.ApiClientProvider;

/** The API services that the entrance services call: the signed-in one and the sign-up one. */
public final class ApiManager {

    private ApiManager() {
    }

    public static FammApiService getApiService(Context context) {
        return ApiClientProvider.getApiService(context);
    }

    public static FammNonAuthApiService getSignUpApiService(Context context) {
        return ApiClientProvider.getNonAuthApiService(context);
    }
}
