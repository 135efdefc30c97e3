/*
 * Runs a print subscription update on the IntentService worker thread and reports the outcome as a
 * message string. A caller builds the intent with createIntent, which packs a Parcelable Property
 * carrying the state, account and product ids and two id arrays. onHandleIntent unpacks it,
 * rejects states other than 1, 3, 4 and 5, sends the values to
 * FammApiService.subscriptionPrintWithCurrentPayment and blocks for the reply. A reply goes
 * through buildUpdateMessage and a failure through buildErrorMessage, and each of onHandleIntent's
 * three exits calls ErrorMapper.sendResult with the PRINT_SUBSCRIPTION_UPDATE_DONE action.
 */
package com.sylavo.tfam.print.service;

import app.network.ApiClientProvider;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.PrintSubscriptionUpdateMap;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.structure.PrintSubscriptionResult;
import com.sylavo.tfam.print.PrintSubscriptionInfo;

import java.io.IOException;
import java.net.UnknownHostException;

import app.error.ErrorMapper;

import retrofit2.HttpException;

public class PrintSubscriptionCreditCardUpdateService extends IntentService {

    public PrintSubscriptionCreditCardUpdateService() {
        // IntentService uses this name for its worker thread.
        super("PrintSubscriptionUpdateService");
    }

    public static Intent createIntent(Context context, Property property) {
        final Intent intent = new Intent(context, PrintSubscriptionCreditCardUpdateService.class);
        intent.setPackage(PrintSubscriptionCreditCardUpdateService.class.getPackage().toString());
        // onHandleIntent reads the Property back under the same "property" key, so both sides must
        // change together.
        intent.putExtra("property", property);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context appContext = getApplicationContext();
        if (intent == null) {
            // A null intent reports the ErrorMapper message for code 2 and stops before any
            // Property is read.
            ErrorMapper.sendResult(appContext, "com.sylavo.tfam.PRINT_SUBSCRIPTION_UPDATE_DONE", ErrorMapper.getErrorMessage(appContext, 2));
            return;
        }

        final FammApiService apiService = ApiClientProvider.getApiService(appContext);
        final Property property = intent.getParcelableExtra("property");
        int state = property.getState();

        // Any other state is reported as an error
        if (state != 1
                && state != 3
                && state != 4
                && state != 5) {
            // The message is looked up first and the thread then sleeps one second, so a rejected
            // state is reported no sooner than a second later. An interruption is only printed,
            // and the result is still sent.
            String errorMessage = ErrorMapper.getErrorMessage(appContext, 2);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ErrorMapper.sendResult(appContext, "com.sylavo.tfam.PRINT_SUBSCRIPTION_UPDATE_DONE", errorMessage);
            return;
        }

        // From here on state is 1, 3, 4 or 5, and it is passed with the four Property values in
        // this order.
        final PrintSubscriptionUpdateMap params = PrintSubscriptionUpdateMap.from(state, property.getAccountId(), property.getProductId(), property.getPhotoIds(), property.getVideoIds());
        // blockingGet waits on this worker thread for the single reply. onErrorReturn catches a
        // failed call and also any Throwable raised inside map, so both paths end in a string.
        String res = apiService.subscriptionPrintWithCurrentPayment(params)
                .map(result -> buildUpdateMessage(appContext, property, result))
                .onErrorReturn(throwable -> buildErrorMessage(appContext, throwable))
                .blockingGet();
        ErrorMapper.sendResult(appContext, "com.sylavo.tfam.PRINT_SUBSCRIPTION_UPDATE_DONE", res);
    }

    /**
     * A result code with a non-empty ErrorMapper message returns that message. A code whose
     * message is empty falls back to ErrorMapper.messageWithDetails, built from the code plus the
     * Property's account and product ids.
     */
    private static String buildUpdateMessage(Context context, Property property, PrintSubscriptionResult result) throws Throwable {
        int resultCode = result.getResultCode();
        String message = ErrorMapper.getErrorMessage(context, resultCode);
        if (TextUtils.isEmpty(message)) {
            message = ErrorMapper.messageWithDetails(context, resultCode, Property.accountIdOf(property), Property.productIdOf(property));
        }
        return message;
    }

    /**
     * UnknownHostException gives the offline string, and HttpException gives the message for the
     * result code ErrorMapper extracts from the response. An IOException during that extraction,
     * or any other throwable, prints a stack trace and falls through to the code 2 message.
     */
    private static String buildErrorMessage(Context context, Throwable throwable) throws Throwable {
        if (throwable instanceof UnknownHostException) {
            return context.getString(R.string.error_offline);
        } else if (throwable instanceof HttpException) {
            try {
                HttpException httpException = (HttpException) throwable;
                return ErrorMapper.getErrorMessage(context, ErrorMapper.fromHttpException(httpException).getResultCode());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throwable.printStackTrace();
        }

        return ErrorMapper.getErrorMessage(context, 2);
    }

    /**
     * Parcel reads by position, so writeToParcel and the Parcel constructor must keep one order:
     * accountId, productId, photoIds, videoIds, state. A new field has to go in the same place in
     * both.
     */
    public static final class Property implements Parcelable {
        public static final Creator<Property> CREATOR = new Creator<Property>() {
            @Override
            public Property createFromParcel(Parcel in) {
                return new Property(in);
            }

            @Override
            public Property[] newArray(int size) {
                return new Property[size];
            }
        };
        private int accountId;
        private int productId;
        private int[] photoIds;
        private int[] videoIds;
        /**
         * This field is package-private and has no setter. Only create and the Parcel constructor
         * assign it.
         */
        int state;

        private Property() {
        }

        private Property(Parcel in) {
            accountId = in.readInt();
            productId = in.readInt();
            // createIntArray pairs with writeIntArray, so a null array written by writeToParcel is
            // read back as null.
            photoIds = in.createIntArray();
            videoIds = in.createIntArray();
            state = in.readInt();
        }

        static int accountIdOf(Property property) {
            return property.accountId;
        }

        static int productIdOf(Property property) {
            return property.productId;
        }

        /**
         * productId is taken from getLimitCount, accountId from getBeforeLimitCount, photoIds from
         * getBeforeAddressIds and videoIds from getDeleteAddressIds. The arrays are stored as the
         * same references, not copied.
         */
        public static Property create(int state, PrintSubscriptionInfo subscriptionInfo) {
            int storeProductId = subscriptionInfo.getLimitCount();
            int accountId = subscriptionInfo.getBeforeLimitCount();
            int[] photoIds = subscriptionInfo.getBeforeAddressIds();
            int[] videoIds = subscriptionInfo.getDeleteAddressIds();

            final Property property = new Property();
            property.photoIds = photoIds;
            property.videoIds = videoIds;
            property.accountId = accountId;
            property.productId = storeProductId;
            property.state = state;

            return property;
        }

        public int[] getPhotoIds() {
            return photoIds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getAccountId() {
            return accountId;
        }

        public int[] getVideoIds() {
            return videoIds;
        }

        public int getProductId() {
            return productId;
        }

        public int getState() {
            return state;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(accountId);
            dest.writeInt(productId);
            dest.writeIntArray(photoIds);
            dest.writeIntArray(videoIds);
            dest.writeInt(state);
        }
    }
}
