/*
 * Describes a family relative read by Moshi from JSON: email, first and last name, birthday,
 * relative and family ids, a relationship code, a registration date and an active flag. It travels
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * share one fixed field order, starting with relativeId, familyId and relationship and ending with
 * regDate and isActive, which differs from the declaration order.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Relative implements Parcelable {

    @Json(name = "email")
    private final String email;

    @Json(name = "first_name")
    private final String firstName;

    @Json(name = "last_name")
    private final String lastName;

    @Json(name = "birthday")
    private final String birthday;

    @Json(name = "relative_id")
    private final int relativeId;

    @Json(name = "family_id")
    private final int familyId;

    @Json(name = "relationship")
    private final int relationship;

    @Json(name = "reg_date")
    private final int regDate;

    @Json(name = "is_active")
    private final int isActive;

    public Relative(String email, String firstName, String lastName, String birthday, int relativeId, int familyId, int relationship, int regDate, int isActive) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.relativeId = relativeId;
        this.familyId = familyId;
        this.relationship = relationship;
        this.regDate = regDate;
        this.isActive = isActive;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getRegDate() {
        return regDate;
    }

    public int getRelationship() {
        return relationship;
    }

    public int getRelativeId() {
        return relativeId;
    }

    /**
     * Only the exact value 1 means active, so is_active 0 or 2 gives false.
     */
    public boolean isActive() {
        return isActive == 1;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three ints, four strings,
     * then two ints. Swapping two reads of the same type silently mixes values, and swapping an
     * int read with a string read misaligns every read that follows.
     */
    private Relative(Parcel in) {
        relativeId = in.readInt();
        familyId = in.readInt();
        relationship = in.readInt();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        birthday = in.readString();
        regDate = in.readInt();
        isActive = in.readInt();
    }

    public static final Parcelable.Creator<Relative> CREATOR = new Parcelable.Creator<Relative>() {
        @Override
        public Relative createFromParcel(Parcel in) {
            return new Relative(in);
        }

        @Override
        public Relative[] newArray(int size) {
            return new Relative[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be added at the same position in the Parcel constructor, or
     * restored Relative objects will carry shifted values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(relativeId);
        out.writeInt(familyId);
        out.writeInt(relationship);
        out.writeString(email);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(birthday);
        out.writeInt(regDate);
        out.writeInt(isActive);
    }
}
