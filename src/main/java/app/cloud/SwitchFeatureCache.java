/*
 * Caches the switch features from the API for five minutes in one shared instance. Each
 * subscription to observe fetches synchronously on the subscribing thread when the copy is stale,
 * then emits the cached value and completes. refreshIfStale runs the same fetch on an AsyncTask
 * worker and only logs failures. features and fetchedAt are written under the instance monitor,
 * and isStale reads them under it too.
 */
package app.cloud;

import app.network.Logger;

import app.network.ApiClientProvider;
import app.network.Optional;

import android.content.Context;
import android.os.AsyncTask;

import com.sylavo.tfam.api.structure.SwitchFeatures;
import com.sylavo.tfam.api.structure.SwitchFeaturesInfo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SwitchFeatureCache {
    private static SwitchFeatureCache instance;

    /**
     * Five minutes, which is 300,000 ms.
     */
    private final static long cacheTtlMs = TimeUnit.MINUTES.toMillis(5);

    private SwitchFeatures features;
    private long fetchedAt;

    public static synchronized SwitchFeatureCache getInstance() {
        if (instance == null) {
            instance = new SwitchFeatureCache();
        }
        return instance;
    }

    public Observable<SwitchFeatures> observe(Context context) {
        // unsafeCreate leaves the call to onSubscribe to the source, so fetchFeatures makes it
        // first.
        return Observable.unsafeCreate((emitter) -> fetchFeatures(context, emitter));
    }

    public synchronized void clear() {
        // fetchedAt is left unchanged, because null features already make isStale return true.
        features = null;
    }

    public void refreshIfStale(Context context) {
        if (isStale()) {
            AsyncTask.execute(() -> refreshFeatures(context));
        }
    }

    public synchronized SwitchFeatures getFeatures() {
        return features;
    }

    // Loads the features synchronously when the cached copy is stale, then emits the cached value.
    private void fetchFeatures(Context context, Observer<? super SwitchFeatures> subscriber) {
        subscriber.onSubscribe(Disposable.empty());
        if (isStale()) {
            // The request blocks the subscribing thread and runs outside the lock. On failure,
            // failWithEmpty has already signalled onError, so the absent result ends the method
            // without onComplete.
            Optional<SwitchFeaturesInfo> switchFeatureOptional = ApiClientProvider.getApiService(context)
                    .getSwitchFeature(ApiClientProvider.nullLong()).map(Optional::of)
                    .onErrorReturn((e) -> failWithEmpty(subscriber, e))
                    .blockingGet();
            if (!switchFeatureOptional.isPresent()) {
                return;
            }
            synchronized (this) {
                features = switchFeatureOptional.get().getSwitchFeatures();
                fetchedAt = System.currentTimeMillis();
            }
        }
        SwitchFeatures current = getFeatures();
        // A null feature set gives completion with no item.
        if (current != null) {
            subscriber.onNext(current);
        }
        subscriber.onComplete();
    }

    private static Optional<SwitchFeaturesInfo> failWithEmpty(Observer<? super SwitchFeatures> subscriber, Throwable error) throws Throwable {
        subscriber.onError(error);
        return Optional.absent();
    }

    private void refreshFeatures(Context context) {
        Optional<SwitchFeaturesInfo> switchFeatureOptional = ApiClientProvider.getApiService(context)
                .getSwitchFeature(ApiClientProvider.nullLong()).map(Optional::of)
                .onErrorReturn((e) -> logAndEmpty(e))
                .blockingGet();
        // A failed refresh leaves the previous features and fetchedAt in place.
        if (switchFeatureOptional.isPresent()) {
            synchronized (this) {
                features = switchFeatureOptional.get().getSwitchFeatures();
                fetchedAt = System.currentTimeMillis();
            }
        }
    }

    private static Optional<SwitchFeaturesInfo> logAndEmpty(Throwable error) throws Throwable {
        Logger.logError(error);
        return Optional.absent();
    }

    private synchronized boolean isStale() {
        if (features == null) {
            return true;
        }
        // A fetch made 300,001 ms ago counts as stale; one made exactly 300,000 ms ago does not.
        return (System.currentTimeMillis() - fetchedAt) > cacheTtlMs;
    }

}
