/*
 * Holds a list of chat messages together with a read date; the @Json key and the PhpTimeStamp
 * annotation give the date's JSON form.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;
import java.util.List;

public class Chat {

  private final List<ChatMessage> list;
  @Json(name = "read_date")
  @PhpTimeStamp
  private final BigDecimal readDate;

  public Chat(List<ChatMessage> list, BigDecimal readDate) {
    this.list = list;
    this.readDate = readDate;
  }

  public List<ChatMessage> getMessageList() {
    return list;
  }

  public BigDecimal getReadDate() {
    return readDate;
  }
}
