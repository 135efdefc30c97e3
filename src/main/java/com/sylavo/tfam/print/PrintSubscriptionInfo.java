/*
 * Carries a print subscription change from the menu screen to the next screen: the slot count
 * before and after editing, the address ids held at the start, and the ids marked for deletion. It
 * can be passed in an Intent as a Parcelable. buildUri flattens it into query parameters, turning
 * each id array into a comma-separated list.
 */
package com.sylavo.tfam.print;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PrintSubscriptionInfo implements Parcelable {
    public static final Creator<PrintSubscriptionInfo> CREATOR = new Creator<PrintSubscriptionInfo>() {
        @Override
        public PrintSubscriptionInfo createFromParcel(Parcel source) {
            return new PrintSubscriptionInfo(source);
        }

        @Override
        public PrintSubscriptionInfo[] newArray(int size) {
            return new PrintSubscriptionInfo[size];
        }
    };
    /**
     * Filled from the constructor's userAddressIds or firstUserAddressIds argument. The menu
     * screen passes the ids it loaded at start.
     */
    private final int[] beforeAddressIds;
    private final int beforeLimitCount;
    private final int[] deleteAddressIds;
    private final int limitCount;

    public PrintSubscriptionInfo(int beforeLimitCount, int limitCount, int[] userAddressIds, int[] deleteAddressIds) {
        this.beforeLimitCount = beforeLimitCount;
        this.limitCount = limitCount;
        this.beforeAddressIds = userAddressIds;
        this.deleteAddressIds = deleteAddressIds;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other mixes up the counts and arrays.
     */
    private PrintSubscriptionInfo(Parcel source) {
        this.beforeLimitCount = source.readInt();
        this.limitCount = source.readInt();
        this.beforeAddressIds = source.createIntArray();
        this.deleteAddressIds = source.createIntArray();
    }

    public PrintSubscriptionInfo(int firstLimitLength, int currentSize, List<Integer> firstUserAddressIds, List<Integer> deleteUserAddressIds) {
        this(firstLimitLength, currentSize, toIntArray(firstUserAddressIds), toIntArray(deleteUserAddressIds));
    }

    /**
     * Unboxes each element, so a null element in the list throws NullPointerException.
     */
    private static int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * Puts a comma before every id except the first, so {3, 7, 9} gives "3,7,9". An empty array
     * gives an empty string, so the query parameter is still added, with no value.
     */
    private static String joinIds(int[] addressIds) {
        StringBuilder sb = new StringBuilder();
        for (int addressId : addressIds) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append(",");
            }
            sb.append(addressId);
        }
        return sb.toString();
    }

    public int getBeforeLimitCount() {
        return this.beforeLimitCount;
    }

    public int getLimitCount() {
        return this.limitCount;
    }

    /**
     * Returns the held array itself, so changes the caller makes show up in this object.
     */
    public int[] getBeforeAddressIds() {
        return this.beforeAddressIds;
    }

    public int[] getDeleteAddressIds() {
        return this.deleteAddressIds;
    }

    /**
     * Positive when slots were added: before 3 and now 5 gives 2. Negative when fewer slots
     * remain.
     */
    public int getCountDifference() {
        return this.limitCount - this.beforeLimitCount;
    }

    public String buildUri(String baseUri) {
        return Uri.parse(baseUri).buildUpon()
                .appendQueryParameter("before_limit_count", String.valueOf(this.beforeLimitCount))
                .appendQueryParameter("limit_count", String.valueOf(this.limitCount))
                .appendQueryParameter("before_address_ids", joinIds(this.beforeAddressIds))
                .appendQueryParameter("delete_address_ids", joinIds(this.deleteAddressIds))
                .build().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.beforeLimitCount);
        dest.writeInt(this.limitCount);
        dest.writeIntArray(this.beforeAddressIds);
        dest.writeIntArray(this.deleteAddressIds);
    }
}
