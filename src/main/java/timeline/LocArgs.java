/*
 * Holds the values a localized notification message is filled with, mapped from JSON by Gson, with
 * value equality over all four fields.
 */
package timeline;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * Keeps the class through code shrinking, which would otherwise rename the fields Gson matches by
 * name.
 */
@Keep
public class LocArgs {
	/**
	 * Gson reads this from the JSON key video_count; photoCount likewise comes from photo_count.
	 */
	@SerializedName("video_count") public int videoCount;
	@SerializedName("photo_count")
	public int photoCount;
	public String name;
	public String text;

	/**
	 * Lets Gson create the object before setting fields.
	 */
	public LocArgs() {}

	/**
	 * Counts compare first, then name and text, where two nulls count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		} else if(!(o instanceof LocArgs)) {
			return false;
		} else {
			LocArgs other = (LocArgs)o;
			if(this.videoCount != other.videoCount) {
				return false;
			} else if(this.photoCount != other.photoCount) {
				return false;
			} else {
				nameCheck: {
					if(this.name != null) {
						if(this.name.equals(other.name)) {
							break nameCheck;
						}
					} else if(other.name == null) {
						break nameCheck;
					}

					return false;
				}

				if(this.text != null) {
					return this.text.equals(other.text);
				} else {
					if(other.text == null) {
						return true;
					}

					return false;
				}
			}
		}
	}

	/**
	 * Folds the same four fields as equals with multiplier 31, counting null as 0, so equal
	 * objects hash alike; all zero and null gives 0.
	 */
	@Override
	public int hashCode() {
		int hash = (this.videoCount * 31 + this.photoCount) * 31;
		int fieldHash;
		if(this.name != null) {
			fieldHash = this.name.hashCode();
		} else {
			fieldHash = 0;
		}

		hash = (hash + fieldHash) * 31;
		if(this.text != null) {
			fieldHash = this.text.hashCode();
		} else {
			fieldHash = 0;
		}

		return hash + fieldHash;
	}

	@Override
	public String toString() {
		StringBuilder builder = (new StringBuilder()).append("LocArgs{videoCount=");
		builder.append(this.videoCount);
		builder.append(", photoCount=");
		builder.append(this.photoCount);
		builder.append(", name=\'");
		builder.append(this.name);
		builder.append('\'');
		builder.append(", text=\'");
		builder.append(this.text);
		builder.append('\'');
		builder.append('}');
		return builder.toString();
	}

	public LocArgs(int videoCount, int photoCount, String name, String text) {
		this.videoCount = videoCount;
		this.photoCount = photoCount;
		this.name = name;
		this.text = text;
	}
}
