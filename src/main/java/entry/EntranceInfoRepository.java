package entry;

import android.content.Context;

import app.network.ApiClientProvider;

import com.sylavo.tfam.api.structure.EntranceInfo;

import io.reactivex.rxjava3.core.Observable;

/**
 * The entrance info shown to a signed-out user, read from the server without a session.
 */
public final class EntranceInfoRepository {
    private EntranceInfoRepository() {
    }

    public static Observable<EntranceInfo> fetch(Context context) {
        return ApiClientProvider.getNonAuthApiService(context).getEntranceInfo();
    }
}
