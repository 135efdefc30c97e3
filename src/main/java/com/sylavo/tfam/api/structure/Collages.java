/*
 * Wraps the list of collages sent under the list key. Each Collage holds a date string, an
 * identifier, a reg date, two integer flags and its CollageContent. The flags stay ints as sent
 * and become booleans only in the getters.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class Collages {
    @Json(name = "list")
    final private List<Collage> collages;

    public Collages(List<Collage> collages) {
        this.collages = collages;
    }

    public List<Collage> getCollages() {
        return collages;
    }

    public static final class Collage {

        @Json(name = "collage_date")
        final private String collageDate;
        @Json(name = "identifier")
        final private String identifier;
        /**
         * The reg date is a raw int from JSON, and no unit or conversion is applied.
         */
        @Json(name = "reg_date")
        final private int regDate;
        @Json(name = "is_completed")
        final private int isCompleted;
        @Json(name = "is_active")
        final private int isActive;
        @Json(name = "content")
        final private CollageContent content;

        /**
         * The parameter order differs from the field order, with content before the three ints, so
         * direct callers must follow the parameters.
         */
        public Collage(String collageDate, String identifier, CollageContent content, int regDate, int isCompleted, int isActive) {
            this.collageDate = collageDate;
            this.identifier = identifier;
            this.regDate = regDate;
            this.isCompleted = isCompleted;
            this.isActive = isActive;
            this.content = content;
        }

        public String getCollageDate() {
            return collageDate;
        }

        public CollageContent getContent() {
            return content;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getRegDate() {
            return regDate;
        }

        /**
         * Only the exact value 1 counts as true: 1 gives true, while 0, 2 or -1 all give false.
         * isCompleted follows the same rule.
         */
        public boolean isActive() {
            return isActive == 1;
        }

        public boolean isCompleted() {
            return isCompleted == 1;
        }
    }
}
