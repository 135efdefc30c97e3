/*
 * Builds a JSON payload with four photo slots under the keys "1" to "4". A slot is filled only
 * when its argument is non-null (Integer form) or non-empty (String form), so unfilled slots stay
 * null. The two static factories fill exactly one slot chosen by slotNo; any other slotNo gives a
 * set with no slot filled.
 */
package com.sylavo.tfam.api.structure;

import android.text.TextUtils;

import com.squareup.moshi.Json;

public class PrintPhotoSet {
    /**
     * The slots are keyed by number strings, so the JSON uses the keys "1" to "4" rather than
     * descriptive names.
     */
    @Json(name = "1")
    String frontLeftPhoto;

    @Json(name = "2")
    String frontRightPhoto;

    @Json(name = "3")
    String backLeftPhoto;

    @Json(name = "4")
    String backRightPhoto;


    //Int用
    public PrintPhotoSet(Integer frontLeftPhoto, Integer frontRightPhoto, Integer backLeftPhoto, Integer backRightPhoto) {

        // Integer ids are stored as their decimal strings. For example, 42 is stored as "42", so
        // both constructors produce the same String fields.
        if (frontLeftPhoto != null) this.frontLeftPhoto = String.valueOf(frontLeftPhoto);
        if (frontRightPhoto != null) this.frontRightPhoto = String.valueOf(frontRightPhoto);
        if (backLeftPhoto != null) this.backLeftPhoto = String.valueOf(backLeftPhoto);
        if (backRightPhoto != null) this.backRightPhoto = String.valueOf(backRightPhoto);
    }

    //String用
    public PrintPhotoSet(String frontLeftPhoto, String frontRightPhoto, String backLeftPhoto, String backRightPhoto) {

        // TextUtils.isEmpty is true for null and for "", so both leave the slot unset.
        if (!TextUtils.isEmpty(frontLeftPhoto)) this.frontLeftPhoto = frontLeftPhoto;
        if (!TextUtils.isEmpty(frontRightPhoto)) this.frontRightPhoto = frontRightPhoto;
        if (!TextUtils.isEmpty(backLeftPhoto)) this.backLeftPhoto = backLeftPhoto;
        if (!TextUtils.isEmpty(backRightPhoto)) this.backRightPhoto = backRightPhoto;
    }


    public static PrintPhotoSet createPrintPhotoSet(int slotNo, int id) {

        PrintPhotoSet set;
        switch (slotNo) {
            case 1:
                // Passing the int id next to three nulls selects the Integer constructor through
                // autoboxing. A call with four untyped nulls would be ambiguous between the two
                // constructors and would not compile.
                set = new PrintPhotoSet(id, null, null, null);
                break;
            case 2:
                set = new PrintPhotoSet(null, id, null, null);
                break;
            case 3:
                set = new PrintPhotoSet(null, null, id, null);
                break;
            case 4:
                set = new PrintPhotoSet(null, null, null, id);
                break;
            default:
                // The empty strings pick the String constructor, which skips each of them. For
                // example, slotNo 0 or 5 yields a set whose four slots are all null.
                set = new PrintPhotoSet("", "", "", "");
                break;
        }

        return set;

    }

    /**
     * This overload mirrors the int version but passes the URL unchanged. A null or empty URL for
     * slots 1 to 4 therefore also leaves every slot null.
     */
    public static PrintPhotoSet createPrintPhotoSet(int slotNo, String url) {
        PrintPhotoSet printPhotoSet;
        switch (slotNo) {
            case 1:
                printPhotoSet = new PrintPhotoSet(url, null, null, null);
                break;
            case 2:
                printPhotoSet = new PrintPhotoSet(null, url, null, null);
                break;
            case 3:
                printPhotoSet = new PrintPhotoSet(null, null, url, null);
                break;
            case 4:
                printPhotoSet = new PrintPhotoSet(null, null, null, url);
                break;
            default:
                printPhotoSet = new PrintPhotoSet("", "", "", "");
                break;
        }
        return printPhotoSet;
    }

}
