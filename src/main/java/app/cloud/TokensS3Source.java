/*
 * Singleton S3 session source whose sessions come from getAwsTokens; each AwsTokens result is
 * wrapped in a Session2 that uses the video bucket named in that result.
 */
package app.cloud;

import android.content.Context;

import app.network.ApiClientProvider;

import com.sylavo.tfam.api.structure.AwsTokens;

import io.reactivex.rxjava3.core.Observable;

public class TokensS3Source extends S3ClientSource {
    private static S3ClientSource instance;

    public static synchronized S3ClientSource getInstance() {
        if (instance == null) {
            instance = new TokensS3Source();
        }
        return instance;
    }

    private TokensS3Source() {
    }

    @Override
    protected Observable<Session2> fetchSession(Context context) {
        // The Single is turned into an Observable so flatMap yields the Observable of Session2
        // that S3ClientSource expects.
        return ApiClientProvider.getApiService(context)
                .getAwsTokens(0).toObservable()
                .flatMap(TokensS3Source::toSession);
    }

    private static Observable<Session2> toSession(AwsTokens tokens) throws Throwable {
        return Observable.just(new Session2(tokens));
    }

}
