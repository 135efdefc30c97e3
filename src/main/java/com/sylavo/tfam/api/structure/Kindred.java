/*
 * Holds one relative's membership record: its own id, the user and family ids as longs, a
 * nickname, and int fields for relation type, registration date and device id. The JSON key
 * rel_type is exposed as kindredType, and regDate is a plain int without a timestamp qualifier.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class Kindred {
	@Json(name="kindred_id")
	private final long kindredId;
	@Json(name="user_id")
	private final long userId;
	@Json(name="family_id")
	private final long familyId;
	@Json(name="nickname")
	private final String nickname;
	@Json(name="rel_type")
	private final int kindredType;
	@Json(name="reg_date")
	private final int regDate;
	@Json(name="device_id")
	private final int deviceId;

	public Kindred(long kindredId, long userId, long familyId, String nickname, int kindredType, int regDate, int deviceId) {
		this.kindredId = kindredId;
		this.userId = userId;
		this.familyId = familyId;
		this.nickname = nickname;
		this.kindredType = kindredType;
		this.regDate = regDate;
		this.deviceId = deviceId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public long getFamilyId() {
		return familyId;
	}

	public long getKindredId() {
		return kindredId;
	}

	public int getKindredType() {
		return kindredType;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRegDate() {
		return regDate;
	}

	public long getUserId() {
		return userId;
	}
}
