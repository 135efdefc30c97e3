/*
 * Builds API service clients and decodes error bodies from the server. Each call takes the server
 * configuration from WebUrlProvider and the user id and token from the AppSession singleton. Error
 * parsing asks FammApi for a converter built from those same values. When decoding fails, it falls
 * back to a fixed unknown-error Error.
 */
package app.network;

import android.content.Context;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonDataException;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.service.FammNonAuthApiService;
import com.sylavo.tfam.api.structure.DevelopServerConfig;
import com.sylavo.tfam.api.structure.Error;

import app.cloud.AppSession;
import app.screens.WebUrlProvider;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class ApiClientProvider {

    @Nullable
    public static Long nullLong() {
        return null;
    }

    /**
     * A body that can't be decoded, whether from bad JSON or an I/O failure, yields the fallback
     * Error instead of an exception. Other runtime exceptions still propagate.
     */
    public static Error parseError(Context context, ResponseBody body) {
        Error error;

        try {
            final AppSession appSession = AppSession.SingletonHolder.get();
            final long userId = appSession.getUserId(context);
            final String userToken = appSession.getUserToken(context);

            final Converter<ResponseBody, Error> converter = FammApi.getErrorConverter(context,
                    getServerConfig(context), userId, userToken);
            error = converter.convert(body);
        } catch (JsonDataException | IOException e) {
            e.printStackTrace();
            error = new Error(101001, "Unknown error.");
        }

        return error;
    }

    /**
     * Starts from the fallback Error, so both a successful response and a failed decode return it.
     */
    public static Error parseHttpError(Context context, HttpException httpException) {
        Error error = new Error(101001, "Unknown error.");

        // A successful response has no error body, so the method returns before building a
        // converter.
        if (httpException.response().isSuccessful()) {
            return error;
        }

        try {
            final AppSession appSession = AppSession.SingletonHolder.get();
            final long userId = appSession.getUserId(context);
            final String userToken = appSession.getUserToken(context);

            final Converter<ResponseBody, Error> converter = FammApi.getErrorConverter(context,
                    getServerConfig(context), userId, userToken);
            error = converter.convert(httpException.response().errorBody());
        } catch (JsonDataException | IOException e) {
            e.printStackTrace();
        }
        return error;
    }

    public static DevelopServerConfig getServerConfig(Context context) {
        return WebUrlProvider.getServerConfig(context);
    }

    /**
     * Passes the application context so the service does not keep an activity. This variant takes
     * no user id or token.
     */
    public static FammNonAuthApiService getNonAuthApiService(Context context) {
        return FammApi.getNonAuthService(context.getApplicationContext(), getServerConfig(context));
    }

    /**
     * The session id and token are read fresh on each call and passed with the server config.
     */
    public static FammApiService getApiService(Context context) {
        final AppSession appSession = AppSession.SingletonHolder.get();
        return FammApi.getService(context.getApplicationContext(), getServerConfig(context),
                appSession.getUserId(context), appSession.getUserToken(context));

    }

    /**
     * Takes the same inputs as getApiService but asks FammApi for its upload variant.
     */
    public static FammApiService getUploadApiService(Context context) {
        final AppSession appSession = AppSession.SingletonHolder.get();
        return FammApi.getServiceForUpload(context.getApplicationContext(), getServerConfig(context),
                appSession.getUserId(context), appSession.getUserToken(context));
    }

}
