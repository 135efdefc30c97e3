/*
 * Holds a single int count read from the JSON key "hnotif_num", set once through the constructor
 * and read back with getUnreadNumber.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * 新着通知の件数情報を保持するクラス
 */
public class NotificationUnreadCount {

    @Json(name = "hnotif_num")
    private final int unreadNumber;

    public NotificationUnreadCount(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }
}
