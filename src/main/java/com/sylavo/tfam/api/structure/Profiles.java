/*
 * Holds three profile strings: the home background image, the wedding date and the family id. The
 * @Parcel annotation pairs it with Profiles$$Parcelable, which reads and writes the
 * package-private fields directly.
 */
package com.sylavo.tfam.api.structure;

import org.parceler.Parcel;

@Parcel
public class Profiles {
    final String home_bg_image;
    final String wedding_date;
    final String family_id;

    public Profiles(String homeBgImage, String weddingDate, String familyId) {
        home_bg_image = homeBgImage;
        wedding_date = weddingDate;
        family_id = familyId;
    }

    public String getFamilyId() {
        return family_id;
    }

    public String getHomeBgImage() {
        return home_bg_image;
    }

    public String getWeddingDate() {
        return wedding_date;
    }
}
