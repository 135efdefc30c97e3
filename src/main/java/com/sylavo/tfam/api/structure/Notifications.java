/*
 * Holds a notification list read from JSON together with a read_date value. Each Notification
 * carries a content path, a message string, a nested MessageData block and its own date. Both date
 * fields are BigDecimal values marked with the PhpTimeStamp annotation.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;
import java.util.List;

/**
 * 通知一覧を保持するクラス
 */
public class Notifications {

  /**
   * The JSON key is "list"; each of its elements becomes a Notification.
   */
  @Json(name = "list")
  private final List<Notification> notifications;

  @PhpTimeStamp
  @Json(name = "read_date")
  private final BigDecimal readDate;

  public Notifications(List<Notification> notifications, BigDecimal readDate) {
    this.notifications = notifications;
    this.readDate = readDate;
  }

  public List<Notification> getNotifications() {
    return notifications;
  }

  public BigDecimal getReadDate() {
    return readDate;
  }

  /**
   * Structured detail for one notification, read from "message_data": a photo count, a video
   * count, a name and a text.
   */
  public static class MessageData {

    @Json(name = "video_count")
    private final int videoCount;
    @Json(name = "photo_count")
    private final int photoCount;
    @Json(name = "name")
    private final String name;
    @Json(name = "text")
    private final String text;

    public MessageData(int videoCount, int photoCount, String name, String text) {
      this.videoCount = videoCount;
      this.photoCount = photoCount;
      this.name = name;
      this.text = text;
    }

    public String getName() {
      return name;
    }

    public int getPhotoCount() {
      return photoCount;
    }

    public String getText() {
      return text;
    }

    public int getVideoCount() {
      return videoCount;
    }
  }

  /**
   * A single entry: messageData holds the nested object, while messageString holds the plain
   * string from "message_str".
   */
  public static class Notification {

    @Json(name = "content_path")
    private final String contentPath;
    @Json(name = "message_str")
    private final String messageString;
    @Json(name = "message_data")
    private final MessageData messageData;
    /**
     * Only the constructor or a reflective JSON reader assigns this field; the class offers no
     * setter.
     */
    @Json(name = "date")
    @PhpTimeStamp
    private BigDecimal date;

    public Notification(String contentPath, String messageString, MessageData messageData,
        BigDecimal date) {
      this.contentPath = contentPath;
      this.messageString = messageString;
      this.messageData = messageData;
      this.date = date;
    }

    public String getContentPath() {
      return contentPath;
    }

    public BigDecimal getDate() {
      return date;
    }

    public MessageData getMessageData() {
      return messageData;
    }

    public String getMessageString() {
      return messageString;
    }
  }
}
