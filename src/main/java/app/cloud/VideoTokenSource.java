/*
 * Singleton S3 session source that gets an AwsToken from getAwsVideoToken on the kindred API
 * service and wraps each one in a Session2 that uses the token's own bucket name.
 */
package app.cloud;

import app.network.ApiServiceProvider;

import android.content.Context;

import com.sylavo.tfam.api.structure.AwsToken;

import io.reactivex.rxjava3.core.Observable;

public class VideoTokenSource extends S3ClientSource {
    private static S3ClientSource instance;

    public static synchronized S3ClientSource getInstance() {
        if (instance == null) {
            instance = new VideoTokenSource();
        }
        return instance;
    }

    private VideoTokenSource() {
    }

    @Override
    protected Observable<Session2> fetchSession(Context context) {
        // getAwsVideoToken already returns an Observable here, so unlike TokensS3Source no
        // conversion is needed before flatMap.
        return ApiServiceProvider.getKindredApiService(context)
                .getAwsVideoToken(0)
                .flatMap(VideoTokenSource::toSession);
    }

    private static Observable<Session2> toSession(AwsToken token) throws Throwable {
        return Observable.just(new Session2(token));
    }

}
