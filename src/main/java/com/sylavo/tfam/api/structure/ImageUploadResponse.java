/*
 * Holds the three image URLs returned after an upload: default, thumbnail and large, each bound to
 * its JSON key. The fields are not final, but only the constructor or Moshi assigns them; no
 * setter changes them.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class ImageUploadResponse {
	@Json(name = "image_url")
	private String imageUrl;
	@Json(name = "image_url_thumb")
	private String imageUrlThumb;
	@Json(name = "image_url_large")
	private String imageUrlLarge;

	public ImageUploadResponse( String imageUrl, String imageUrlLarge, String imageUrlThumb ) {
		this.imageUrl = imageUrl;
		this.imageUrlLarge = imageUrlLarge;
		this.imageUrlThumb = imageUrlThumb;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageUrlLarge() {
		return imageUrlLarge;
	}

	public String getImageUrlThumb() {
		return imageUrlThumb;
	}


}
