/*
 * Wraps the count of unread chat messages, read from the JSON key unread_num.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class ChatUnreadCount {

  @Json(name = "unread_num")
  private final int unreadNumber;

  public ChatUnreadCount(int unreadNumber) {
    this.unreadNumber = unreadNumber;
  }

  public int getUnreadNumber() {
    return unreadNumber;
  }
}
