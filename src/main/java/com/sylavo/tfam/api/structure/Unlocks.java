/*
 * Flags and limits read by Moshi from the JSON keys in the Json annotations, made parcelable
 * through Parceler. The is-methods turn the six unlock ints into booleans. The album upload count
 * and the two video limits are returned as raw ints.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

/**
 * 各アンロック項目が利用可能かチェックするクラスです。
 */
@Parcel
public class Unlocks {
    /**
     * Fields are package-private rather than private because Unlocks$$Parcelable reads them
     * directly when writing the parcel.
     */
    @Json(name = "unlock_200011")
    final int unlock200011;
    @Json(name = "unlock_200012")
    final int unlock200012;
    @Json(name = "unlock_200013")
    final int unlock200013;
    @Json(name = "unlock_200014")
    final int unlock200014;
    @Json(name = "unlock_200015")
    final int unlock200015;
    @Json(name = "unlock_200016")
    final int unlock200016;
    @Json(name = "album_upload_num")
    final int albumUploadCount;
    @Json(name = "video_upload_limit")
    final int videoUploadLimit;
    @Json(name = "video_length_limit")
    final int videoLengthLimit;

    /**
     * The parcel reader passes its ints in this parameter order, so the order must not change
     * without changing Unlocks$$Parcelable too.
     */
    public Unlocks(int unlock200011, int unlock200012, int unlock200013, int unlock200014,
			int unlock200015, int unlock200016, int albumUploadCount, int videoUploadLimit,
			int videoLengthLimit) {
		super();
		this.unlock200011 = unlock200011;
		this.unlock200012 = unlock200012;
		this.unlock200013 = unlock200013;
		this.unlock200014 = unlock200014;
		this.unlock200015 = unlock200015;
		this.unlock200016 = unlock200016;
		this.albumUploadCount = albumUploadCount;
		this.videoUploadLimit = videoUploadLimit;
		this.videoLengthLimit = videoLengthLimit;
	}

	public int getAlbumUploadNum() {
		return albumUploadCount;
	}

	public int getVideoLengthLimit() {
		return videoLengthLimit;
	}

	public int getVideoUploadLimit() {
		return videoUploadLimit;
	}

	/**
	 * Only the exact value 1 counts as unlocked, so 0, 2 or any other int returns false. This
	 * method checks unlock200012, while isPhotoShareUnlocked checks unlock200011.
	 */
	public boolean isFammShareUnlocked() {
        return unlock200012 == 1;
    }

    public boolean isFriendInviteUnlocked() {
        return unlock200013 == 1;
    }

    public boolean isPhotoShareUnlocked() {
        return unlock200011 == 1;
    }

    public boolean isUnlockFacebookLike() {
        return unlock200014 == 1;
    }

    public boolean isUnlockGoogleLike() {
        return unlock200015 == 1;
    }

    public boolean isUnlockReview() {
        return unlock200016 == 1;
    }
}
