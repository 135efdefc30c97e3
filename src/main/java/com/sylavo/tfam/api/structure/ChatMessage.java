/*
 * One chat message: its sender, family, registration and read dates, a numeric content type and a
 * nested ChatContent. The socket receives it this way, and Chat lists hold it the same way. The
 * @Json annotations map the snake_case keys onto the fields.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;

public class ChatMessage {

  @Json(name = "user_id")
  private final int userId;
  @Json(name = "family_id")
  private final int familyId;
  /**
   * Both dates are BigDecimal values carrying the PhpTimeStamp annotation for their JSON
   * conversion.
   */
  @PhpTimeStamp
  @Json(name = "reg_date")
  private final BigDecimal regDate;
  /**
   * The numeric kinds are not defined in this class; which ChatContent fields are filled shows the
   * same distinction.
   */
  @Json(name = "content_type")
  private final int contentType;
  @Json(name = "read_date")
  @PhpTimeStamp
  private final BigDecimal readDate;
  private final ChatContent content;

  public ChatMessage(int userId, int familyId, BigDecimal regDate, int contentType, BigDecimal readDate,
                     ChatContent content) {
    this.userId = userId;
    this.familyId = familyId;
    this.regDate = regDate;
    this.contentType = contentType;
    this.readDate = readDate;
    this.content = content;
  }

  public ChatContent getContent() {
    return content;
  }

  public int getContentType() {
    return contentType;
  }

  public int getFamilyId() {
    return familyId;
  }

  public BigDecimal getReadDate() {
    return readDate;
  }

  public BigDecimal getRegDate() {
    return regDate;
  }

  public int getUserId() {
    return userId;
  }
}
