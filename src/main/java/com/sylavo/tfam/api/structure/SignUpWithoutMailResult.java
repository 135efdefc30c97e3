/*
 * Holds a user id and two token strings, which Moshi reads from the JSON keys named in the Json
 * annotations. As a Parcelable, the result can be passed between Android components.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class SignUpWithoutMailResult implements Parcelable{
	@Json(name = "user_id")
	private final int userId;
	@Json(name = "user_token")
	private final String userToken;
	@Json(name = "delete_token")
	private final String deleteToken;

	public SignUpWithoutMailResult(int userId, String userToken, String deleteToken){
		this.userId = userId;
		this.userToken = userToken;
		this.deleteToken = deleteToken;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDeleteToken() {
		return deleteToken;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserToken() {
		return userToken;
	}

	/**
	 * Writes the id and then the two tokens; the Parcel constructor below reads them back in
	 * exactly this order, so both must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(userToken);
		dest.writeString(deleteToken);
	}

	public SignUpWithoutMailResult(Parcel in){
		userId = in.readInt();
		userToken = in.readString();
		deleteToken = in.readString();
	}
	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
	 * allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<SignUpWithoutMailResult> CREATOR
			= new Parcelable.Creator<SignUpWithoutMailResult>() {
		@Override
		public SignUpWithoutMailResult createFromParcel(Parcel in) {
			return new SignUpWithoutMailResult(in);
		}

		@Override
		public SignUpWithoutMailResult[] newArray(int size) {
			return new SignUpWithoutMailResult[size];
		}
	};
}
