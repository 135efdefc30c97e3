/*
 * Models one timeline notification entry deserialized by Gson and renders it for display.
 * getMessage looks up the string resource named by locKey. When one exists, it formats it with the
 * argument getMessageArgument picks from locArgs for that resource; otherwise it shows locKey
 * itself. getContentPath and getDate derive the navigation path and relative time from the same
 * fields. equals and hashCode cover all ten fields.
 */
package timeline;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import com.sylavo.tfam.R;

@Keep
public class Timeline {
	/**
	 * Read from the JSON keys _createdAt and _updatedAt; getDate treats createdAt as epoch
	 * milliseconds.
	 */
	@SerializedName("_createdAt")
	public long createdAt;
	@SerializedName("_updatedAt")
	public long updatedAt;
	/**
	 * Navigation path, replaced for one resource by getContentPath.
	 */
	public String contentPath;
	/**
	 * Name of a string resource, resolved at runtime by getMessageResourceId.
	 */
	public String locKey;
	public String userId;
	public boolean read;
	public LocArgs locArgs;
	public String id;
	public String groupId;
	public String groupTitle;

	public Timeline() {}

	/**
	 * Picks the format argument by resource: the photo count as text for photo uploads, the name
	 * for member joins and all eleven anniversary variants, and the text for notices. Any other
	 * resource, or missing locArgs, gives null, which getMessage treats as no argument.
	 */
	private String getMessageArgument(int resourceId) {
		if(this.locArgs == null) {
			return null;
		} else if(resourceId == R.string.notification_push_photo_uploaded) {
			return String.valueOf(this.locArgs.photoCount);
		} else if(resourceId == R.string.notification_push_member_joined) {
			return this.locArgs.name;
		} else if(resourceId != R.string.notification_push_anniversary_6 && resourceId != R.string.notification_push_anniversary_8 && resourceId != R.string.notification_push_anniversary_7 && resourceId != R.string.notification_push_anniversary_2 && resourceId != R.string.notification_push_anniversary && resourceId != R.string.notification_push_anniversary_3 && resourceId != R.string.notification_push_anniversary_5 && resourceId != R.string.notification_push_anniversary_4 && resourceId != R.string.notification_push_anniversary_9 && resourceId != R.string.notification_push_anniversary_11 && resourceId != R.string.notification_push_anniversary_10) {
			return resourceId == R.string.notification_push_notice ? this.locArgs.text : null;
		} else {
			return this.locArgs.name;
		}
	}

	/**
	 * getIdentifier returns 0 when no string of that name exists in the app's package, which
	 * getMessage checks.
	 */
	private int getMessageResourceId(Context context) {
		return context.getResources().getIdentifier(this.locKey, "string", context.getPackageName());
	}

	/**
	 * Compares createdAt, updatedAt and read first, then each object field with null equal to
	 * null; locArgs compares through LocArgs.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		} else if(!(o instanceof Timeline)) {
			return false;
		} else {
			Timeline other = (Timeline)o;
			if(this.createdAt != other.createdAt) {
				return false;
			} else if(this.updatedAt != other.updatedAt) {
				return false;
			} else if(this.read != other.read) {
				return false;
			} else {
				contentPathCheck: {
					if(this.contentPath != null) {
						if(this.contentPath.equals(other.contentPath)) {
							break contentPathCheck;
						}
					} else if(other.contentPath == null) {
						break contentPathCheck;
					}

					return false;
				}

				locKeyCheck: {
					if(this.locKey != null) {
						if(this.locKey.equals(other.locKey)) {
							break locKeyCheck;
						}
					} else if(other.locKey == null) {
						break locKeyCheck;
					}

					return false;
				}

				userIdCheck: {
					if(this.userId != null) {
						if(this.userId.equals(other.userId)) {
							break userIdCheck;
						}
					} else if(other.userId == null) {
						break userIdCheck;
					}

					return false;
				}

				locArgsCheck: {
					if(this.locArgs != null) {
						if(this.locArgs.equals(other.locArgs)) {
							break locArgsCheck;
						}
					} else if(other.locArgs == null) {
						break locArgsCheck;
					}

					return false;
				}

				groupIdCheck: {
					if(this.groupId != null) {
						if(this.groupId.equals(other.groupId)) {
							break groupIdCheck;
						}
					} else if(other.groupId == null) {
						break groupIdCheck;
					}

					return false;
				}

				if(this.groupTitle != null) {
					if(!this.groupTitle.equals(other.groupTitle)) {
						return false;
					}
				} else if(other.groupTitle != null) {
					return false;
				}

				if(this.id != null) {
					return this.id.equals(other.id);
				} else {
					if(other.id == null) {
						return true;
					}

					return false;
				}
			}
		}
	}

	/**
	 * One resource id returns a fixed path instead of contentPath; every other entry uses
	 * contentPath as given.
	 */
	public String getContentPath(Context context) {
		return this.getMessageResourceId(context) == R.string.notification_push_pending_relation_tentative_changed ? "/setting/family/accept" : this.contentPath;
	}

	/**
	 * Formats createdAt as a relative date and time, with the minute as the smallest unit.
	 */
	public String getDate(Context context) {
		return DateUtils.getRelativeDateTimeString(context, this.createdAt, DateUtils.MINUTE_IN_MILLIS, 16L, 0).toString();
	}

	/**
	 * A found resource is formatted with its argument, or shown as is. An unknown locKey is
	 * returned raw, possibly null.
	 */
	public String getMessage(Context context) {
		int resourceId = this.getMessageResourceId(context);
		if(resourceId > 0) {
			String argument = this.getMessageArgument(resourceId);
			// TextUtils.isEmpty treats null and empty alike, so both fall back to the plain
			// string.
			return TextUtils.isEmpty(argument) ? context.getString(resourceId) : context.getString(resourceId, argument);
		} else {
			return this.locKey;
		}
	}

	/**
	 * Covers the same ten fields as equals in a 31-multiplier chain. Each long is folded as its
	 * low and high 32 bits XORed, read adds 1 or 0, and null fields add 0. An all-zero, all-null
	 * entry hashes to 0.
	 */
	@Override
	public int hashCode() {
		long created = this.createdAt;
		long updated = this.updatedAt;
		int h1 = (int)((long)((int)(created ^ created >>> 32) * 31) + (updated >>> 32 ^ updated));
		int h2;
		if(this.contentPath != null) {
			h2 = this.contentPath.hashCode();
		} else {
			h2 = 0;
		}

		h2 = (h1 * 31 + h2) * 31;
		if(this.locKey != null) {
			h1 = this.locKey.hashCode();
		} else {
			h1 = 0;
		}

		h1 = (h2 + h1) * 31;
		if(this.userId != null) {
			h2 = this.userId.hashCode();
		} else {
			h2 = 0;
		}

		h2 = (h1 + h2) * 31;
		byte readBit;
		if(this.read) {
			readBit = 1;
		} else {
			readBit = 0;
		}

		h2 = (h2 + readBit) * 31;
		if(this.locArgs != null) {
			h1 = this.locArgs.hashCode();
		} else {
			h1 = 0;
		}

		h1 = (h2 + h1) * 31;
		if(this.id != null) {
			h2 = this.id.hashCode();
		} else {
			h2 = 0;
		}

		h2 = (h1 + h2) * 31;
		if(this.groupId != null) {
			h1 = this.groupId.hashCode();
		} else {
			h1 = 0;
		}

		h1 = (h2 + h1) * 31;
		if(this.groupTitle != null) {
			h2 = this.groupTitle.hashCode();
		} else {
			h2 = 0;
		}

		return h1 + h2;
	}

	/**
	 * String fields are quoted; locArgs uses its own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = (new StringBuilder()).append("Timeline{createdAt=");
		builder.append(this.createdAt);
		builder.append(", updatedAt=");
		builder.append(this.updatedAt);
		builder.append(", contentPath=\'");
		builder.append(this.contentPath);
		builder.append('\'');
		builder.append(", locKey=\'");
		builder.append(this.locKey);
		builder.append('\'');
		builder.append(", userId=\'");
		builder.append(this.userId);
		builder.append('\'');
		builder.append(", read=");
		builder.append(this.read);
		builder.append(", locArgs=");
		builder.append(this.locArgs);
		builder.append(", id=\'");
		builder.append(this.id);
		builder.append('\'');
		builder.append(", groupId=\'");
		builder.append(this.groupId);
		builder.append('\'');
		builder.append(", groupTitle=\'");
		builder.append(this.groupTitle);
		builder.append('\'');
		builder.append('}');
		return builder.toString();
	}

	public Timeline(long createdAt, long updatedAt, String contentPath, String locKey, String userId, boolean read,
			LocArgs locArgs, String id, String groupId, String groupTitle) {
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.contentPath = contentPath;
		this.locKey = locKey;
		this.userId = userId;
		this.read = read;
		this.locArgs = locArgs;
		this.id = id;
		this.groupId = groupId;
		this.groupTitle = groupTitle;
	}
}
