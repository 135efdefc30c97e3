/*
 * Represents one family photo that is decoded from JSON and can be passed between Android
 * components as a Parcelable. The Json annotations map snake_case keys such as image_url and
 * photo_id, and fav is also marked with TimersBoolean. writeToParcel and the Parcel constructor
 * form a pair that must list the same thirteen values in the same order and with the same types.
 * CREATOR links that constructor to Android's unparceling.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.TimersBoolean;

public class Photo implements Parcelable {

  public static final Creator<Photo> CREATOR = new Creator<Photo>() {
    @Override
    public Photo createFromParcel(Parcel source) {
      return new Photo(source);
    }

    @Override
    public Photo[] newArray(int size) {
      return new Photo[size];
    }
  };
  @Json(name = "feed_content")
  private final String feedContent;
  @Json(name = "image_url")
  private final String photoUrl;
  @Json(name = "photo_hash")
  private final String photoHash;
  @Json(name = "photo_id")
  private final int photoId;
  @Json(name = "user_id")
  private final int userId;
  @Json(name = "family_id")
  private final int familyId;
  @Json(name = "fav")
  @TimersBoolean
  private final boolean isFavorite;
  @Json(name = "photo_date")
  private final long photoDate;
  @Json(name = "width")
  private final int width;
  @Json(name = "height")
  private final int height;
  @Json(name = "session_id")
  private final String sessionId;
  @Json(name = "reg_date")
  private final long regDate;
  /**
   * Kept as the raw int from JSON; isActive() treats only 1 as true, so 0, 2 or -1 all read as
   * inactive.
   */
  @Json(name = "is_active")
  private final int isActive;

  /**
   * regDate comes in as an int and widens to the long field; this argument order matches neither
   * the field order nor the parcel order.
   */
  public Photo(String photoUrl,
      String photoHash,
      int photoId,
      int userId,
      int familyId,
      boolean isFavorite,
      long photoDate,
      int width,
      int height,
      String sessionId,
      int isActive,
      int regDate,
      String feedContent) {
    this.photoUrl = photoUrl;
    this.photoHash = photoHash;
    this.photoId = photoId;
    this.userId = userId;
    this.familyId = familyId;
    this.isFavorite = isFavorite;
    this.photoDate = photoDate;
    this.width = width;
    this.height = height;
    this.sessionId = sessionId;
    this.regDate = regDate;
    this.isActive = isActive;
    this.feedContent = feedContent;
  }

  public int describeContents() {
    return 0;
  }

  public int getFamilyId() {
    return familyId;
  }

  public String getFeedContent() {
    return feedContent;
  }

  public int getHeight() {
    return height;
  }

  public long getPhotoDate() {
    return photoDate;
  }

  public String getPhotoHash() {
    return photoHash;
  }

  public int getPhotoId() {
    return photoId;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  public long getRegDate() {
    return regDate;
  }

  public String getSessionId() {
    return sessionId;
  }

  public int getUserId() {
    return userId;
  }

  public int getWidth() {
    return width;
  }

  public boolean isActive() {
    return isActive == 1;
  }

  public boolean isFavorite() {
    return isFavorite;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(photoUrl);
    dest.writeString(photoHash);
    dest.writeInt(this.photoId);
    dest.writeInt(this.userId);
    dest.writeInt(this.familyId);
    // The boolean goes into the parcel as 1 or 0 because it is read back with readInt() == 1.
    dest.writeInt(this.isFavorite ? 1 : 0);
    dest.writeLong(photoDate);
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeString(this.sessionId);
    // Written as a long to match readLong in the Parcel constructor; writing an int here would
    // shift every value read after it.
    dest.writeLong(this.regDate);
    dest.writeInt(this.isActive);
    dest.writeString(this.feedContent);

  }

  /**
   * Reads in the order writeToParcel writes; reordering one method without the other would put
   * values in the wrong fields or misread their types.
   */
  Photo(Parcel in) {
    this.photoUrl = in.readString();
    this.photoHash = in.readString();
    this.photoId = in.readInt();
    this.userId = in.readInt();
    this.familyId = in.readInt();
    this.isFavorite = in.readInt() == 1;
    this.photoDate = in.readLong();
    this.width = in.readInt();
    this.height = in.readInt();
    this.sessionId = in.readString();
    this.regDate = in.readLong();
    this.isActive = in.readInt();
    this.feedContent = in.readString();
  }
}
