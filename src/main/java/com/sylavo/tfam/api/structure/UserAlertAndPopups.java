/*
 * Models a JSON payload with three parts: one Alert, one Review and a list of Popup entries, each
 * field mapped to its JSON key through Moshi's @Json annotation. Alert and Review carry the same
 * five values (title, msg, code, url, type), but only Review can also be written into an Android
 * Parcel. Popup nests a Contents object and a list of Button objects, and all three implement
 * Parcelable, so a whole popup can be passed between components by flattening each level in turn.
 * Every holder exposes plain getters, and Popup adds shortcuts that read the first button and the
 * contents text.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

public class UserAlertAndPopups {

    @Json(name = "review")
    private final Review review;

    @Json(name = "popups")
    private final List<Popup> popups;

    @Json(name = "alert")
    private final Alert alert;

    /**
     * Stores the three parts as given, with no null checks, so any of them may be null when
     * absent.
     */
    public UserAlertAndPopups(Alert alert, Review review, List<Popup> popups) {
        this.alert = alert;
        this.review = review;
        this.popups = popups;
    }

    public Alert getAlert() {
        return alert;
    }

    public List<Popup> getPopups() {
        return popups;
    }

    public Review getReview() {
        return review;
    }

    /**
     * Unlike Review and Popup it does not implement Parcelable, so it can only be built from JSON
     * or this constructor, not read back from a Parcel.
     */
    public static class Alert {

        @Json(name = "title")
        private final String title;

        @Json(name = "msg")
        private final String message;

        @Json(name = "code")
        private final String code;

        @Json(name = "url")
        private final String url;

        /**
         * The JSON key is type, but the value is read through getActionType rather than a matching
         * getType accessor.
         */
        @Json(name = "type")
        private final int type;

        public Alert(String title, String message, String code, String url, int type) {
            this.title = title;
            this.message = message;
            this.code = code;
            this.url = url;
            this.type = type;
        }

        public int getActionType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same five keys as Alert, with the Parcelable plumbing added so an instance can travel in an
     * Intent or Bundle.
     */
    public static class Review implements Parcelable {
        /**
         * Android finds this public static field by name to rebuild instances; createFromParcel
         * hands the Parcel to the protected constructor below.
         */
        public static final Creator<Review> CREATOR = new Creator<Review>() {
            @Override
            public Review createFromParcel(Parcel in) {
                return new Review(in);
            }

            @Override
            public Review[] newArray(int size) {
                return new Review[size];
            }
        };

        @Json(name = "title")
        private final String title;

        @Json(name = "msg")
        private final String message;

        @Json(name = "code")
        private final String code;

        @Json(name = "url")
        private final String url;

        @Json(name = "type")
        private final int type;

        public Review(String title, String message, String code, String url, int type) {
            this.title = title;
            this.message = message;
            this.code = code;
            this.url = url;
            this.type = type;
        }

        /**
         * Zero means the parcelled form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getActionType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * A Parcel stores values without names, so this write order (four strings, then the int)
         * must match the read order in the Parcel constructor exactly; null strings round-trip as
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(message);
            dest.writeString(code);
            dest.writeString(url);
            dest.writeInt(type);
        }

        /**
         * Reads back in the same order as writeToParcel; swapping any two string reads would, for
         * example, put the message text into title without any error.
         */
        protected Review(Parcel in) {
            title = in.readString();
            message = in.readString();
            code = in.readString();
            url = in.readString();
            type = in.readInt();
        }

    }

    /**
     * Fields are not final so the Parcel constructor can fill them; contents and buttons are
     * themselves Parcelable so the whole tree flattens together.
     */
    public static class Popup implements Parcelable {
        public static final Creator<Popup> CREATOR = new Creator<Popup>() {
            @Override
            public Popup createFromParcel(Parcel in) {
                return new Popup(in);
            }

            @Override
            public Popup[] newArray(int size) {
                return new Popup[size];
            }
        };

        @Json(name = "code")
        private String code;

        @Json(name = "banner_url")
        private String bannerUrl;

        @Json(name = "contents")
        private Contents contents;

        @Json(name = "buttons")
        private List<Button> buttons;

        @Json(name = "message")
        private String message;

        public Popup(String code, String bannerUrl, Contents contents, List<Button> buttons, String message) {
            this.code = code;
            this.bannerUrl = bannerUrl;
            this.contents = contents;
            this.buttons = buttons;
            this.message = message;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        /**
         * Reads only the first button, so it needs a non-null, non-empty buttons list; with zero
         * buttons get(0) throws IndexOutOfBoundsException.
         */
        public String getButtonText() {
            return buttons.get(0).getText();
        }

        public List<Button> getButtons() {
            return buttons;
        }

        public String getCode() {
            return code;
        }

        /**
         * Same rule as getButtonText: only the first button's path is returned, and an empty or
         * null list throws.
         */
        public String getContentPath() {
            return buttons.get(0).getContentPath();
        }

        public Contents getContents() {
            return contents;
        }

        /**
         * Needs contents to be non-null, or the call throws NullPointerException.
         */
        public String getContentsText() {
            return contents.getText();
        }

        public String getMessage() {
            return message;
        }

        /**
         * Nested contents and buttons print through their own toString methods, so the output
         * shows the full tree.
         */
        @Override
        public String toString() {
            return "Popup{" +
                "code='" + code + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", contents=" + contents +
                ", buttons=" + buttons +
                ", message='" + message + '\'' +
                '}';
        }

        /**
         * writeParcelable records the class name ahead of contents so the reader can pick the
         * right type; writeTypedList writes a count and then each button without class names,
         * which is why the reader must supply Button.CREATOR. Order must match the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(bannerUrl);
            dest.writeParcelable(contents, flags);
            dest.writeTypedList(buttons);
            dest.writeString(message);
        }

        /**
         * ParcelCompat.readParcelable takes both the class loader and the expected class, using
         * the typed platform overload where it exists.
         */
        protected Popup(Parcel in) {
            code = in.readString();
            bannerUrl = in.readString();
            contents = androidx.core.os.ParcelCompat.readParcelable(in, Contents.class.getClassLoader(), Contents.class);
            // createTypedArrayList pairs with writeTypedList and returns null when a null list was
            // written.
            buttons = in.createTypedArrayList(Button.CREATOR);
            message = in.readString();
        }

        /**
         * The only constructor reads from a Parcel, and its fields are package-private rather than
         * final.
         */
        public static class Contents implements Parcelable {
            public static final Creator<Contents> CREATOR = new Creator<Contents>() {
                @Override
                public Contents createFromParcel(Parcel in) {
                    return new Contents(in);
                }

                @Override
                public Contents[] newArray(int size) {
                    return new Contents[size];
                }
            };

            /**
             * No getter exposes this value; it appears only in toString and in the parcelled form.
             */
            @Json(name = "type")
            int type;

            @Json(name = "text")
            String text;

            protected Contents(Parcel in) {
                type = in.readInt();
                text = in.readString();
            }

            public String getText() {
                return text;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                return "Content{" +
                    "type=" + type +
                    ", text='" + text + '\'' +
                    '}';
            }

            /**
             * Writes the int first and then the text, mirroring the read order in the Parcel
             * constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(text);
            }
        }

        public static class Button implements Parcelable {
            public static final Creator<Button> CREATOR = new Creator<Button>() {
                @Override
                public Button createFromParcel(Parcel in) {
                    return new Button(in);
                }

                @Override
                public Button[] newArray(int size) {
                    return new Button[size];
                }
            };

            @Json(name = "text")
            String text;

            @Json(name = "content_path")
            String contentPath;

            /**
             * Parameters run path first and text second, the reverse of the field declaration
             * order, so callers must pass the content path first.
             */
            public Button(String contentPath, String text) {
                this.contentPath = contentPath;
                this.text = text;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getContentPath() {
                return contentPath;
            }

            public String getText() {
                return text;
            }

            @Override
            public String toString() {
                return "Button{" +
                    "contentPath='" + contentPath + '\'' +
                    ", text='" + text + '\'' +
                    '}';
            }

            /**
             * contentPath is written before text, the same order the Parcel constructor reads
             * them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(contentPath);
                dest.writeString(text);
            }

            protected Button(Parcel in) {
                contentPath = in.readString();
                text = in.readString();
            }

        }
    }

}
