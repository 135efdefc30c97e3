/*
 * Holds the body of one chat message, which is text, a stamp or a photo. Each of the kind-specific
 * constructors fills only its own fields and sets the rest to null or NO_INT_VALUE. The
 * six-argument constructor sets every field as given. The field names serve as the JSON keys.
 */
package com.sylavo.tfam.api.structure;

public class ChatContent {

  /**
   * Placed in both stamp id fields when the content is not a stamp, so callers can test for -1
   * rather than 0.
   */
  public static final int NO_INT_VALUE = -1;

  private final String photo_hash, url, text;
  private final int stamp_package_id, stamp_id;
  private final String putAlbum;

  public ChatContent(String text) {
    this.text = text;
    this.photo_hash = null;
    this.stamp_package_id = this.stamp_id = NO_INT_VALUE;
    this.url = null;
    putAlbum = null;
  }

  /**
   * Uses the stamp constructor, so the text and photo hash are null and the stamp ids and URL come
   * from the item.
   */
  public static ChatContent createFromStampItem(StampItem item) {
    return new ChatContent(item.getStampPackageId(), item.getStampId(), item.getUrl());
  }

  public String getPhotoHash() {
    return photo_hash;
  }

  public String getPutAlbum() {
    return putAlbum;
  }

  public int getStampId() {
    return stamp_id;
  }

  public int getStampPackageId() {
    return stamp_package_id;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  public ChatContent(int stamp_package_id, int stamp_id, String url) {
    this.text = this.photo_hash = null;

    this.stamp_package_id = stamp_package_id;
    this.stamp_id = stamp_id;
    this.url = url;
    putAlbum = null;
  }

  public ChatContent(String photo_hash, String url, String putAlbum) {

    this.photo_hash = photo_hash;
    this.url = url;

    this.text = null;
    this.stamp_id = this.stamp_package_id = NO_INT_VALUE;
    this.putAlbum = putAlbum;
  }

  public ChatContent(String photo_hash, String url, String text, int stamp_package_id, int stamp_id, String putAlbum) {
    this.photo_hash = photo_hash;
    this.url = url;
    this.text = text;

    this.stamp_package_id = stamp_package_id;
    this.stamp_id = stamp_id;
    this.putAlbum = putAlbum;
  }
}
