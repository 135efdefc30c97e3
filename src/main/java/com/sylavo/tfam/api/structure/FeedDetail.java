/*
 * Holds one feed entry as Moshi maps it from JSON, with each field bound to its snake_case key by
 * @Json, and exposes it through plain getters. The entry carries its text, owner and family ids,
 * integer type codes, and the attached photo and video lists. Its reg_date is a BigDecimal marked
 * with the PhpTimeStamp qualifier.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;
import java.util.List;

public class FeedDetail {
	@Json(name="feed_content")
	private final String feedContent;
	@Json(name="family_id")
	private final int familyId;
	@Json(name="feed_type_id")
	private final String feedTypeId;
	@Json(name="user_id")
	private final int userId;
	@Json(name="type")
	private final int type;
	@Json(name="message_type")
	private final int messageType;
	@Json(name="photos")
	private final List<Photo> photos;
	@Json(name="videos")
	private final List<Video> videos;
	@Json(name="ids")
	private final String ids;
	@Json(name="reg_date")
	@PhpTimeStamp
	private final BigDecimal regDate;

	/**
	 * Arguments are positional and follow this parameter list, not the field order above:
	 * feedTypeId comes first and the two media lists come last.
	 */
	public FeedDetail(String feedTypeId, BigDecimal regDate, int messageType, String feedContent, int userId,
					  int familyId, String ids, int type, List<Photo> photos, List<Video> videos) {
		this.feedTypeId = feedTypeId;
		this.regDate = regDate;
		this.messageType = messageType;
		this.feedContent = feedContent;
		this.userId = userId;
		this.familyId = familyId;
		this.ids = ids;
		this.type = type;
		this.photos = photos;
		this.videos = videos;
	}

	public int getFamilyId() {
		return familyId;
	}

	public String getFeedContent() {
		return feedContent;
	}

	public String getFeedTypeId() {
		return feedTypeId;
	}

	public String getIds() {
		return ids;
	}

	public int getMessageType() {
		return messageType;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public BigDecimal getRegDate() {
		return regDate;
	}

	public int getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}

	public List<Video> getVideos() {
		return videos;
	}
}
