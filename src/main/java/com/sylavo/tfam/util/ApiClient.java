package com.sylavo.tfam.util;

import android.content.Context;

import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.Utils;
import com.sylavo.tfam.api.provider.CacheData;
import com.sylavo.tfam.api.structure.Chat;
import com.sylavo.tfam.api.structure.ChatResult;
import com.sylavo.tfam.api.structure.StampIndex;
import com.sylavo.tfam.api.structure.StampPackage;

import app.cloud.AppSession;
import app.network.ApiClientProvider;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * The chat and stamp calls of the app's server for the RxJava 1 screens. Each goes through
 * ApiClientProvider's service (the signed-in user's id, token and server at the time of the call)
 * and makes its request when subscribed, on the subscribing thread.
 */
public class ApiClient {

    private static ApiClient instance;
    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public Observable<ChatResult> sendChatMessage(int contentType, String text) {
        return toObservable(ApiClientProvider.getApiService(context).sendChatMessage(contentType, text));
    }

    public Observable<ChatResult> sendChatStamp(int contentType, int stampPackageId, int stampId) {
        return toObservable(ApiClientProvider.getApiService(context).sendChatStamp(contentType, stampPackageId, stampId));
    }

    /**
     * A page that arrives is stored in the local cache db under its url and user; when the request
     * fails, the page last stored for it is emitted instead, and the error only when there is none.
     */
    public Observable<Chat> getChatMessagesWithLocalCache(String refDate, int limit) {
        final int userId = AppSession.SingletonHolder.get().getUserId(context);
        final String url = ApiClientProvider.getServerConfig(context).getUrl() + "/api/v3/chats?ref_date=" + refDate + "&limit=" + limit;
        return toObservable(ApiClientProvider.getApiService(context).getChatMessages(refDate, limit)
                .doOnSuccess(chat -> CacheData.save(context, url, userId, FammApi.createMoshi().adapter(Chat.class).toJson(chat)))
                .onErrorResumeNext(error -> {
                    Chat cached = Utils.getCachedResponseFromCacheDbNonThrowable(context, userId, url, Chat.class);
                    return cached != null ? Single.just(cached) : Single.error(error);
                }));
    }

    public Observable<StampIndex> getStampIndex(String name) {
        return toObservable(ApiClientProvider.getApiService(context).getStampIndex(name));
    }

    public Observable<StampPackage> getStampPackage(int stampPackageId) {
        return toObservable(ApiClientProvider.getApiService(context).getStampPackage(stampPackageId));
    }

    /**
     * Subscribes the service's Single once per subscriber; unsubscribing cancels the request.
     */
    private static <T> Observable<T> toObservable(final Single<T> single) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                final Disposable disposable = single.subscribe(value -> {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                }, subscriber::onError);
                subscriber.add(Subscriptions.create(disposable::dispose));
            }
        });
    }
}
