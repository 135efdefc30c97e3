/*
 * Immutable holder for one user's settings: fourteen int values arranged as push/mail pairs per
 * category, a user id string and a list of Announce entries. Each value is exposed through a
 * camelCase getter that returns the field unchanged. Only the photofav and photoupload categories
 * have a push value with no mail counterpart. Nothing is validated, so any int, a null user id or
 * a null list passes straight through to callers.
 */
package com.sylavo.tfam.api.structure;

import java.util.List;

public class Settings {
	private final int profile_push;
	private final int profile_mail;
	private final int anniv_push;
	private final int anniv_mail;
	private final int photo_push;
	private final int photo_mail;
	private final int comment_push;
	private final int comment_mail;
	private final int photocollage_push;
	private final int photocollage_mail;
	private final int photofav_push;
	private final int photoupload_push;
	private final int videopost_push;
	private final int videopost_mail;
	private final String user_id;
	private final List<Announce> announces;
	
	/**
	 * Arguments are positional and all fourteen settings are int, so swapping two of them still
	 * compiles. The order is the push/mail pairs for profile, anniv, photo, comment and
	 * photocollage, then photofav_push and photoupload_push, then the videopost pair, user_id and
	 * announces.
	 */
	public Settings(int profile_push, int profile_mail, int anniv_push, int anniv_mail, int photo_push, int photo_mail,
			int comment_push, int comment_mail, int photocollage_push, int photocollage_mail, int photofav_push, 
			int photoupload_push, int videopost_push, int videopost_mail, String user_id, List<Announce> announces) {
		this.profile_push = profile_push;
		this.profile_mail = profile_mail;
		this.anniv_push = anniv_push;
		this.anniv_mail = anniv_mail;
		this.photo_push = photo_push;
		this.photo_mail = photo_mail;
		this.comment_push = comment_push;
		this.comment_mail = comment_mail;
		this.photocollage_push = photocollage_push;
		this.photocollage_mail = photocollage_mail;
		this.photofav_push = photofav_push;
		this.photoupload_push = photoupload_push;
		this.videopost_push = videopost_push;
		this.videopost_mail = videopost_mail;
		this.user_id = user_id;
		// The list reference is kept as given, so later changes the caller makes to that list show
		// through getAnnounces.
		this.announces = announces;
	}
	public int getAnnivMail() {
		return anniv_mail;
	}
	public int getAnnivPush() {
		return anniv_push;
	}
	public List<Announce> getAnnounces() {
		return announces;
	}
	public int getCommentMail() {
		return comment_mail;
	}
	public int getCommentPush() {
		return comment_push;
	}
	public int getPhotoMail() {
		return photo_mail;
	}
	public int getPhotoPush() {
		return photo_push;
	}
	public int getPhotocollageMail() {
		return photocollage_mail;
	}
	public int getPhotocollagePush() {
		return photocollage_push;
	}
	public int getPhotofavPush() {
		return photofav_push;
	}
	public int getPhotouploadPush() {
		return photoupload_push;
	}
	public int getProfileMail() {
		return profile_mail;
	}
	public int getProfilePush() {
		return profile_push;
	}
	public String getUserId() {
		return user_id;
	}
	public int getVideopostMail() {
		return videopost_mail;
	}
	public int getVideopostPush() {
		return videopost_push;
	}
	
	
}
