/*
 * Describes one child record from JSON and makes it Parcelable so it can pass between Android
 * components. Moshi fills the ten fields by their snake_case keys. writeToParcel and the private
 * Parcel constructor copy them in one shared order, and CREATOR connects the framework to that
 * constructor. The active flag is kept as the raw int and is turned into a boolean only by
 * isActive.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Kid implements Parcelable {
	@Json(name="kid_id")
	private final int kidId;
	@Json(name="family_id")
	private final int familyId;
	@Json(name="sex")
	private final int sex;
	@Json(name="first_name")
	private final String firstName;
	@Json(name="last_name")
	private final String lastName;
	@Json(name="nickname")
	private final String nickname;
	@Json(name="thumb_url")
	private final String thumbUrl;
	@Json(name="birthday")
	private final String birthday;
	@Json(name="reg_date")
	private final int regDate;
	@Json(name="is_active")
	private final int isActive;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getFamilyId() {
		return familyId;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getKidId() {
		return kidId;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRegDate() {
		return regDate;
	}

	public int getSex() {
		return sex;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	/**
	 * Returns true only when the stored value is exactly 1; 0, 2 or a negative value all give
	 * false.
	 */
	public boolean isActive() {
		if (isActive == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints and strings go out in declaration order. The Parcel constructor must read kidId
		// first and isActive last, or values shift into the wrong fields.
		dest.writeInt(kidId);
		dest.writeInt(familyId);
		dest.writeInt(sex);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nickname);
		dest.writeString(thumbUrl);
		dest.writeString(birthday);
		dest.writeInt(regDate);
		dest.writeInt(isActive);
	}

	/**
	 * Lets the framework recreate a Kid through the private Parcel constructor and allocate Kid
	 * arrays.
	 */
	public static final Parcelable.Creator<Kid> CREATOR = new Parcelable.Creator<Kid>() {
		public Kid createFromParcel(Parcel in) {
			return new Kid(in);
		}

		public Kid[] newArray(int size) {
			return new Kid[size];
		}
	};

	public Kid(int kidId, int familyId, int sex, String firstName, String lastName, String nickname, String thumbUrl, String birthday, int regDate, int isActive) {
		this.kidId = kidId;
		this.familyId = familyId;
		this.sex = sex;
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickname = nickname;
		this.thumbUrl = thumbUrl;
		this.birthday = birthday;
		this.regDate = regDate;
		this.isActive = isActive;
	}

	private Kid(Parcel in) {
		kidId = in.readInt();
		familyId = in.readInt();
		sex = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		nickname = in.readString();
		thumbUrl = in.readString();
		birthday = in.readString();
		regDate = in.readInt();
		isActive = in.readInt();
	}
}
