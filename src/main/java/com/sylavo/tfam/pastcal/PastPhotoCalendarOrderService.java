/*
 * Places a calendar order on the IntentService worker thread, using an order id taken from the
 * start intent. It reports one integer result code in a local broadcast with
 * ACTION_ORDER_CALENDAR. A successful response maps to 5 or 1 by its result flag, and errors map
 * through toErrorCode. A null intent or an empty id is answered with 1 and no API call. Receivers
 * register with createIntentFilter and read the "order_calendar_result_code" extra.
 */
package com.sylavo.tfam.pastcal;

import app.network.ApiClientProvider;
import app.network.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.sylavo.tfam.api.structure.Result;

import java.io.Serializable;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class PastPhotoCalendarOrderService extends IntentService
{
    public static final String ACTION_ORDER_CALENDAR = PastPhotoCalendarOrderService.class
        .getSimpleName() + ".action.ORDER_CALENDAR";

    public PastPhotoCalendarOrderService()
    {
        super(PastPhotoCalendarOrderService.class.getSimpleName());
    }

    public static Intent createIntent(Context context, String order)
    {
        Intent intent = new Intent(context, PastPhotoCalendarOrderService.class);
        intent.putExtra("extra_order", order);
        return intent;
    }

    public static IntentFilter createIntentFilter()
    {
        return new IntentFilter(ACTION_ORDER_CALENDAR);
    }

    private static Integer toResultCode(Result result) throws Throwable {
        return result.isResult() ? 5 : 1;
    }

    /**
     * Turns every error into a code instead of an exception, so the broadcast is still sent.
     * Server codes are read only from HTTP errors, and any unmatched case gives 1.
     */
    private Integer toErrorCode(Throwable th) throws Throwable
    {
        th.printStackTrace();

        if (th instanceof UnknownHostException) {
            Logger.logError("orderOfflineException", th);
            return 2;
        }

        if (th instanceof HttpException) {
            int code = ApiClientProvider.parseHttpError(getApplicationContext(), (HttpException) th).getCode();

            if (code == 220002) {
                return 4;
            }

            if (code == 250006) {
                return 3;
            }
        }

        return 1;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent == null) {
            Intent failureIntent = new Intent(ACTION_ORDER_CALENDAR);
            failureIntent.putExtra("order_calendar_result_code", 1);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(failureIntent);
            return;
        }

        Intent resultIntent = new Intent(ACTION_ORDER_CALENDAR);
        String orderId = intent.getStringExtra("extra_order");

        if (TextUtils.isEmpty(orderId)) {
            resultIntent.putExtra("order_calendar_result_code", 1);
        } else {
            // blockingSingle waits on the worker thread, and onErrorReturn makes the wait yield a
            // code instead of throwing. The boxed code is stored as a Serializable extra.
            resultIntent.putExtra("order_calendar_result_code",
                (Serializable) ApiClientProvider.getApiService(this)
                    .orderPastPhotoCalendar(orderId).toObservable()
                    .map(apiResult -> toResultCode(apiResult))
                    .onErrorReturn(th -> toErrorCode(th))
                    .blockingSingle());
        }

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
    }
}
