/*
 * Holds three counts from a JSON response: the photo, video and favourite photo totals. Moshi
 * reads each under its snake_case key, and each getter returns the value unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class Home {
	@Json(name="photo_count")
	private final int photoCount;
	@Json(name="video_count")
	private final int videoCount;
	@Json(name="fav_photo_count")
	private final int favPhotoCount;

	public Home(int photoCount, int videoCount, int favPhotoCount) {
		this.photoCount = photoCount;
		this.videoCount = videoCount;
		this.favPhotoCount = favPhotoCount;
	}

	public int getFavPhotoCount() {
		return favPhotoCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public int getVideoCount() {
		return videoCount;
	}
}
