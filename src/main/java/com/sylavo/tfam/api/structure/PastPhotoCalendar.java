/*
 * Holds one past photo calendar read from JSON: its id, a date string and a list of PrintPhotoItem
 * entries, each a position paired with a PrintPhotos.PrintPhoto. Both classes are marked for
 * Parceler and keep their fields package-visible, because the matching $$Parcelable classes in
 * this package read those fields directly when writing. getPrintPhoto and getPrintPhotoListSize
 * walk the list and expect it to be non-null.
 */
package com.sylavo.tfam.api.structure;

import android.text.TextUtils;

import com.squareup.moshi.Json;

import java.util.List;

import org.parceler.Parcel;

/**
 * 過去カレンダーから取得された写真一覧におけるカレンダーの情報を保持するクラス。
 */
@Parcel
public class PastPhotoCalendar {
    @Json(name = "photo_calendar_id")
    final int photoCalendarId;

    @Json(name = "item_date")
    final String itemDate;

    @Json(name = "photo_calendar_item_list")
    final List<PrintPhotoItem> printPhotoList;

    public PastPhotoCalendar(int photoCalendarId, String itemDate, List<PrintPhotoItem> printPhotoList) {
        this.photoCalendarId = photoCalendarId;
        this.itemDate = itemDate;
        this.printPhotoList = printPhotoList;
    }

    public String getItemDate() {
        return itemDate;
    }

    public int getPhotoCalendarId() {
        return photoCalendarId;
    }

    /**
     * A linear search that returns the photo of the first item whose position matches, which may
     * itself be null, or null when no item has that position.
     */
    public PrintPhotos.PrintPhoto getPrintPhoto(int position) {
        for (PrintPhotoItem item : printPhotoList) {
            if (item.getPosition() == position) return item.getPrintPhoto();
        }
        return null;
    }

    public List<PrintPhotoItem> getPrintPhotoList() {
        return printPhotoList;
    }

    /**
     * カレンダーに紐づいた画像リストのサイズを返す
     * @return カレンダーに紐づいた、URLを持つ画像の数。emptyの場合、0を返す。
     */
    public int getPrintPhotoListSize() {
        int count = 0;
        for (PrintPhotoItem item : printPhotoList) {
            PrintPhotos.PrintPhoto printPhoto = item.getPrintPhoto();
            // TextUtils.isEmpty treats null and "" alike; for three items holding a null photo, a
            // photo with a "" URL and a photo with a real URL, the count is 1.
            if (printPhoto == null || TextUtils.isEmpty(printPhoto.getPhotoUrl())) continue;
            count++;
        }
        return count;
    }

    @Parcel
    public static final class PrintPhotoItem {
        @Json(name = "position")
        final int position;

        @Json(name = "photo")
        final PrintPhotos.PrintPhoto printPhoto;

        public PrintPhotoItem(int position, PrintPhotos.PrintPhoto printPhoto) {
            this.position = position;
            this.printPhoto = printPhoto;
        }

        public int getPosition() {
            return position;
        }

        public PrintPhotos.PrintPhoto getPrintPhoto() {
            return printPhoto;
        }
    }
}
