/*
 * Holds a story decoded by Moshi from a JSON object whose "story" key carries the body, with @Json
 * names mapping the snake_case keys onto fields. Story and its nested Kid, Content and CreatedAt
 * types implement Parcelable, so a decoded story can be passed between Android components. Each
 * writeToParcel writes its fields in exactly the order its Parcel constructor reads them. Story
 * hands its two lists to the Kid and Content CREATORs, and Content hands its time to CreatedAt.
 * getStoryKidNameAndAgeList flattens the kids into plain strings for display.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public final class StoryJson {
    @Json(name = "story")
    private Story story;

    public StoryJson() {
    }

    /**
     * True when story was never set, which happens when the decoded JSON has no "story" key or
     * gives it as null. The no-argument constructor leaves the field unset.
     */
    public boolean isEmpty() {
        return story == null;
    }

    public Story getStory() {
        return story;
    }

    public static class Story implements Parcelable {
        /**
         * Filled from the JSON key "sample". In a parcel this boolean travels as a single byte.
         */
        @Json(name = "sample")
        private boolean isSample;
        @Json(name = "preview_image_url")
        private String previewImageUrl;
        @Json(name = "label_color_code")
        private String labelColorCode;
        @Json(name = "front_cover_title")
        private String frontCoverTitle;
        @Json(name = "target_date")
        private String targetDate;
        @Json(name = "kids")
        private List<Kid> kids;
        @Json(name = "contents")
        private List<Content> contents;
        @Json(name = "back_cover_title")
        private String backCoverTitle;

        public Story(boolean isSample, String previewImageUrl, String labelColorCode, String frontCoverTitle, String targetDate, List<Kid> kids, List<Content> contents, String backCoverTitle) {
            this.isSample = isSample;
            this.previewImageUrl = previewImageUrl;
            this.labelColorCode = labelColorCode;
            this.frontCoverTitle = frontCoverTitle;
            this.targetDate = targetDate;
            this.kids = kids;
            this.contents = contents;
            this.backCoverTitle = backCoverTitle;
        }

        public boolean isSample() {
            return isSample;
        }

        public String getPreviewImageUrl() {
            return previewImageUrl;
        }

        public String getLabelColorCode() {
            return labelColorCode;
        }

        public String getFrontCoverTitle() {
            return frontCoverTitle;
        }

        public String getTargetDate() {
            return targetDate;
        }

        public List<Kid> getKids() {
            return kids;
        }

        public List<Content> getContents() {
            return contents;
        }

        public String getBackCoverTitle() {
            return backCoverTitle;
        }

        /**
         * Returns a new list on every call, with one string per kid in kid order. Two kids give a
         * two-element list. A null kids list yields an empty list rather than null.
         */
        public List<String> getStoryKidNameAndAgeList() {
            List<String> stringList = new ArrayList<>();
            List<Kid> kids = getKids();
            if (kids != null) {
                for(Kid kid: kids) {
                    stringList.add(kid.getNicknameAndAge());
                }
            }
            return stringList;
        }

        public static class Kid implements Parcelable {
            /**
             * Android's Parcelable contract looks up this static field to rebuild a Kid. Story's
             * Parcel constructor also passes it to createTypedArrayList.
             */
            public static final Creator<Kid> CREATOR = new Creator<Kid>() {
                @Override
                public Kid createFromParcel(Parcel source) {
                    return new Kid(source);
                }

                @Override
                public Kid[] newArray(int size) {
                    return new Kid[size];
                }
            };
            @Json(name = "nickname_age")
            String nicknameAndAge;

            public Kid(String nicknameAndAge) {
                this.nicknameAndAge = nicknameAndAge;
            }

            public String getNicknameAndAge() {
                return nicknameAndAge;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The nickname string is the only parcelled field, and Kid(Parcel) reads exactly that
             * one string back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.nicknameAndAge);
            }

            Kid(Parcel in) {
                this.nicknameAndAge = in.readString();
            }
        }

        public static class Content implements Parcelable {
            public static final Creator<Content> CREATOR = new Creator<Content>() {
                @Override
                public Content createFromParcel(Parcel source) {
                    return new Content(source);
                }

                @Override
                public Content[] newArray(int size) {
                    return new Content[size];
                }
            };
            @Json(name = "url")
            String url;
            @Json(name = "created_at")
            CreatedAt createdAt;

            public Content(String url, CreatedAt createdAt) {
                this.url = url;
                this.createdAt = createdAt;
            }

            public String getUrl() {
                return url;
            }

            public CreatedAt getCreatedAt() {
                return createdAt;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.url);
                // writeParcelable records the object's class before its contents, so that
                // readParcelable can locate CreatedAt.CREATOR. A null createdAt is allowed and
                // reads back as null.
                dest.writeParcelable(this.createdAt, flags);
            }

            protected Content(Parcel in) {
                this.url = in.readString();
                // The CreatedAt class loader is passed so that readParcelable can resolve the
                // class name that writeToParcel recorded.
                this.createdAt = in.readParcelable(CreatedAt.class.getClassLoader());
            }
        }

        public static class CreatedAt implements Parcelable {
            public static final Creator<CreatedAt> CREATOR = new Creator<CreatedAt>() {
                @Override
                public CreatedAt createFromParcel(Parcel source) {
                    return new CreatedAt(source);
                }

                @Override
                public CreatedAt[] newArray(int size) {
                    return new CreatedAt[size];
                }
            };
            @Json(name = "hours")
            int hours;
            @Json(name = "minutes")
            int minutes;

            public CreatedAt(int hours, int minutes) {
                this.hours = hours;
                this.minutes = minutes;
            }

            public int getHours() {
                return hours;
            }

            public int getMinutes() {
                return minutes;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Hours are written first and minutes second. CreatedAt(Parcel) reads the two ints
                // in the same order; changing only one side would swap the two values.
                dest.writeInt(this.hours);
                dest.writeInt(this.minutes);
            }

            protected CreatedAt(Parcel in) {
                this.hours = in.readInt();
                this.minutes = in.readInt();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as byte 1 or 0, and the Parcel constructor turns any nonzero
            // byte back into true.
            dest.writeByte(this.isSample ? (byte) 1 : (byte) 0);
            dest.writeString(this.previewImageUrl);
            dest.writeString(this.labelColorCode);
            dest.writeString(this.frontCoverTitle);
            dest.writeString(this.targetDate);
            // writeTypedList writes the size and then each element through that element's own
            // writeToParcel. A null list is written as a marker that createTypedArrayList turns
            // back into null. An empty list comes back as an empty list.
            dest.writeTypedList(this.kids);
            dest.writeTypedList(this.contents);
            dest.writeString(this.backCoverTitle);
        }

        /**
         * Reads must follow the write order in writeToParcel exactly. A new field has to be added
         * at the same position on both sides, or every later field is read from the wrong bytes.
         */
        protected Story(Parcel in) {
            this.isSample = in.readByte() != 0;
            this.previewImageUrl = in.readString();
            this.labelColorCode = in.readString();
            this.frontCoverTitle = in.readString();
            this.targetDate = in.readString();
            this.kids = in.createTypedArrayList(Kid.CREATOR);
            this.contents = in.createTypedArrayList(Content.CREATOR);
            this.backCoverTitle = in.readString();
        }

        public static final Creator<Story> CREATOR = new Creator<Story>() {
            public Story createFromParcel(Parcel source) {
                return new Story(source);
            }

            public Story[] newArray(int size) {
                return new Story[size];
            }
        };
    }
}
