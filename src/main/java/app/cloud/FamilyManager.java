/*
 * Keeps one shared copy of the signed-in user's family info and publishes each new copy to
 * observers. The static fetch asks the API service for the info and falls back to the response
 * stored in the local cache db when the request fails. It passes every value it receives to
 * cacheInfo, which stores it in the singleton, reports family id and registration time to
 * Analytics, and emits it on infoSubject. getInfoOrFetch answers from the stored copy when there
 * is one, and otherwise reads through fetchCached without storing anything. clear drops the stored
 * copy without emitting anything.
 */
package app.cloud;

import app.subjects.KindredSubject;
import app.subjects.MediaDatabaseHelper;

import app.network.Analytics;
import app.network.ApiClientProvider;
import app.network.Optional;
import app.screens.WebUrlProvider;

import android.content.Context;

import com.sylavo.tfam.api.Utils;
import com.sylavo.tfam.api.structure.DevelopServerConfig;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.User;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class FamilyManager {
    /**
     * Created lazily by getInstance; the static fetch path writes into this same object through
     * cacheInfo.
     */
    private static FamilyManager instance;

    private final KindredSubject<FamilyManagerInfo> infoSubject = MediaDatabaseHelper.<FamilyManagerInfo>subject().build();
    /**
     * Null until a fetch delivers a value, and null again after clear; getInfo, getThumbUrlForUser
     * and getInfoOrFetch all read it.
     */
    private FamilyManagerInfo info;

    private FamilyManager() {
    }

    public static synchronized FamilyManager getInstance() {
        if (instance == null) {
            instance = new FamilyManager();
        }
        return instance;
    }

    public static Observable<FamilyManagerInfo> fetch(Context context) {
        return ApiClientProvider.getApiService(context)
                .getFamilyManagerInfoWithLocalCache().toObservable()
                .onErrorReturn(error -> fallbackFromCache(context, error))
                .doOnNext(fetchedInfo -> cacheInfo(context, fetchedInfo));
    }

    public static void prefetch(Context context) {
        // The application context is passed on so the work running later on the io thread does not
        // hold the caller's context.
        fetch(context.getApplicationContext())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<FamilyManagerInfo>() {
                    @Override
                    public void onNext(FamilyManagerInfo info) {
                        // no-op
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }

                    @Override
                    public void onError(Throwable error) {
                        // no-op
                    }
                });
    }

    /**
     * Unlike fetch, nothing here is stored, so getInfo() and observe() stay unchanged; a missing
     * cached value gives an absent Optional.
     */
    private static Observable<Optional<FamilyManagerInfo>> fetchCached(Context context) {
        return ApiClientProvider.getApiService(context)
                .getFamilyManagerInfoWithLocalCache().toObservable()
                .map(Optional::ofNullable)
                .onErrorReturn(error -> fallbackWrapped(context, error));
    }

    public void clear() {
        this.info = null;
    }

    public FamilyManagerInfo getInfo() {
        return info;
    }

    /**
     * Checks the signed-in user first and then each family member in order; if userId 7 matches
     * the second member, that member's thumb URL is returned. Returns null when no info is stored
     * or no id matches.
     */
    public String getThumbUrlForUser(int userId) {
        if (info != null) {
            if (userId == info.getUser().getUserId()) {
                return info.getUser().getThumbUrl();
            } else {
                for (User user : info.getFamily().getUsers()) {
                    if (userId == user.getUserId()) {
                        return user.getThumbUrl();
                    }
                }
            }
        }
        return null;
    }

    public Observable<Optional<FamilyManagerInfo>> getInfoOrFetch(Context context) {
        // A stored copy short-circuits the request; otherwise fetchCached may emit an absent
        // Optional.
        if (this.info != null) {
            return Observable.just(Optional.of(info));
        }

        return fetchCached(context);
    }

    public Observable<FamilyManagerInfo> observe() {
        return infoSubject;
    }

    // On a failed request, falls back to the response stored in the local cache db.
    private static FamilyManagerInfo fallbackFromCache(Context context, Throwable error) throws Throwable {
        DevelopServerConfig config = WebUrlProvider.getConfig(context);
        FamilyManagerInfo cached = (FamilyManagerInfo) Utils.getCachedResponseFromCacheDbNonThrowable(
                context,
                AppSession.Companion.getInstance().getCache(context),
                config.getUrl() + "/api/v3/users/me?additional=family,family_accept,family_apply,home,unlocks",
                FamilyManagerInfo.class
        );
        // Rethrows because RxJava does not accept null items, so a cache miss reaches the
        // subscriber as an error instead of an item.
        if (cached == null) {
            throw error;
        }
        return cached;
    }

    private static Optional<FamilyManagerInfo> fallbackWrapped(Context context, Throwable error) throws Throwable {
        DevelopServerConfig config = WebUrlProvider.getConfig(context);
        // Unlike fallbackFromCache, a cache miss here yields an absent Optional, so the original
        // error never reaches the subscriber.
        return Optional.ofNullable((FamilyManagerInfo) Utils.getCachedResponseFromCacheDbNonThrowable(
                context,
                AppSession.Companion.getInstance().getCache(context),
                config.getUrl() + "/api/v3/users/me?additional=family,family_accept,family_apply,home,unlocks",
                FamilyManagerInfo.class
        ));
    }

    private static void cacheInfo(Context context, FamilyManagerInfo fetchedInfo) throws Throwable {
        if (fetchedInfo != null) {
            getInstance().store(context, fetchedInfo);
        }
    }

    private void store(Context context, FamilyManagerInfo info) {
        // info is assigned before onNext, so an observer that calls getInfo during the emission
        // already sees the new value.
        this.info = info;
        Analytics.setFamilyId(context, String.valueOf(info.getUser().getFamilyId()));
        Analytics.setRegisteredSeconds(context, info.getUser().getRegDate());

        this.infoSubject.onNext(this.info);
    }

}
