/*
 * Keeps one process-wide copy of the kindred and its kids, plus a flag for sending media view
 * history, and pushes each change of the family through a subject that screens observe via
 * getObservable. fetchKindredFamily turns the API response into a (kindred, kids) pair and stores
 * it through setCachedFamily, which both saves and emits it. reset clears both values and emits an
 * empty pair. fetchSettings sets the flag from the settings call.
 */
package com.sylavo.tfam.kindred;

import app.subjects.KindredSubject;

import app.subjects.MediaDatabaseHelper;

import app.network.ApiServiceProvider;
import app.network.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;

import androidx.core.util.Pair;

import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.Kindred;
import com.sylavo.tfam.api.structure.KindredFamily;
import com.sylavo.tfam.api.structure.KindredSettings;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.List;

public class KindredCache
{
    private static KindredCache instance;

    private Pair<Kindred, List<Kid>> cachedFamily;

    private boolean sendMediaViewHistory = false;

    /**
     * Subscribers get every pair passed to onNext here, including the (null, null) pair from
     * reset, so they must handle null members.
     */
    private final KindredSubject<Pair<Kindred, List<Kid>>> subject = MediaDatabaseHelper.<Pair<Kindred, List<Kid>>>create()
            .toSubject();

    private KindredCache()
    {
    }

    static Observable<Pair<Kindred, List<Kid>>>
    fetchKindredFamily(Context context)
    {
        // Failures never reach the subscriber as errors: they become a (null, null) pair, which
        // updateCache skips, so the stored family survives a failed fetch while the caller still
        // sees the empty pair.
        return ApiServiceProvider.getKindredApiService(context)
                .getKindredFamily()
                .map(KindredCache::toFamilyPair)
                .onErrorReturn(KindredCache::emptyOnError)
                .doOnNext(KindredCache::updateCache);
    }

    public static synchronized KindredCache getInstance()
    {
        if (instance == null)
        {
            instance = new KindredCache();
        }

        return instance;
    }

    static void fetchSettings(Context context)
    {
        KindredSettings kindredSettings;
        try
        {
            kindredSettings = ApiServiceProvider.getKindredApiService(context).getKindredSettings().execute().body();
            // Only a non-null body changes the flag; a setting value of 1 means true, any other
            // value false.
            if (kindredSettings != null)
            {
                KindredCache.getInstance().setSendMediaViewHistory(kindredSettings.getSetting().getSendMediaViewHistory() == 1);
            }
        }
        catch (IOException e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.log("Failed to getKindredSettings(). Because of Unknown", null);
        }
    }

    private static Pair<Kindred, List<Kid>> toFamilyPair(KindredFamily kindredFamily) throws Throwable
    {
        return Pair.create(kindredFamily.getKindred(), kindredFamily.getFamily().getKids());
    }

    private static Pair<Kindred, List<Kid>> emptyOnError(Throwable throwable) throws Throwable
    {
        Logger.log("Failed to get kindredFamily.", throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);

        return Pair.create(null, null);
    }

    private static void updateCache(Pair result) throws Throwable
    {
        // A pair without a kid list, such as the one from emptyOnError, leaves the cache
        // untouched.
        if (result == null || result.second == null)
        {
            return;
        }

        KindredCache.getInstance().setCachedFamily(result);
    }

    void emitCached()
    {
        if (cachedFamily != null)
        {
            subject.onNext(cachedFamily);
        }
    }

    public void reset()
    {
        cachedFamily = null;
        sendMediaViewHistory = false;

        subject.onNext(new Pair<>(null, null));
    }

    Pair<Kindred, List<Kid>> getCachedFamily()
    {
        return cachedFamily;
    }

    boolean isSendMediaViewHistory()
    {
        return sendMediaViewHistory;
    }

    void setCachedFamily(Pair<Kindred, List<Kid>> cachedFamily)
    {
        this.cachedFamily = cachedFamily;

        subject.onNext(cachedFamily);
    }

    /**
     * The Boolean is unboxed into the primitive field, so a null argument throws.
     */
    public void setSendMediaViewHistory(Boolean sendMediaViewHistory)
    {
        this.sendMediaViewHistory = sendMediaViewHistory;
    }

    Observable<Pair<Kindred, List<Kid>>> getObservable()
    {
        return subject;
    }
}
