/*
 * Models one decoded item record: ids, an item date string, type and status codes, lock and active
 * flags, address count limits, and the four-photo layout held in PrintPhotos. The fields are final
 * and are set either by Moshi or by the constructor. The is_locked and is_active ints have no raw
 * getters; they are exposed only as booleans through isLocked() and isActive().
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class PrintItem {

    @Json(name = "print_item_id")
    private final int printItemId;

    @Json(name = "family_id")
    private final int familyId;

    @Json(name = "item_date")
    private final String itemDate;

    @Json(name = "item_type")
    private final int itemType;

    @Json(name = "reg_date")
    private final int regDate;

    @Json(name = "is_locked")
    private final int isLocked;

    @Json(name = "is_active")
    private final int isActive;

    @Json(name = "photos")
    private final PrintPhotos photos;

    /**
     * These two limits are separate JSON values. Neither getter combines them, so any total or
     * remaining count has to be worked out by the caller.
     */
    @Json(name = "free_address_count_limit")
    private final int freeAddressCountLimit;

    @Json(name = "additional_address_count_limit")
    private final int additionalAddressCountLimit;


    @Json(name = "item_status")
    private final int itemStatus;

    public int getAdditionalAddressCountLimit() {
        return additionalAddressCountLimit;
    }

    public int getFamilyId() {
        return familyId;
    }

    public int getFreeAddressCountLimit() {
        return freeAddressCountLimit;
    }

    public String getItemDate() {
        return itemDate;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public int getItemType() {
        return itemType;
    }

    public PrintPhotos getPhotos() {
        return photos;
    }

    public int getPrintItemId() {
        return printItemId;
    }

    public int getRegDate() {
        return regDate;
    }


    /**
     * In this signature the additional limit comes before the free limit, the reverse of the field
     * order. Both are ints, so passing them positionally in the wrong order compiles without
     * error.
     */
    public PrintItem(int printItemId, int familyId, String itemDate, int itemType, int regDate, int isLocked, int isActive, PrintPhotos photos, int additionalAddressCountLimit, int freeAddressCountLimit, int itemStatus) {
        this.printItemId = printItemId;
        this.familyId = familyId;
        this.itemDate = itemDate;
        this.itemType = itemType;
        this.regDate = regDate;
        this.isLocked = isLocked;
        this.isActive = isActive;
        this.photos = photos;
        this.additionalAddressCountLimit = additionalAddressCountLimit;
        this.freeAddressCountLimit = freeAddressCountLimit;
        this.itemStatus = itemStatus;
    }

    public boolean isActive() {
        // Only the exact value 1 means active. Any other value, including a missing key that
        // leaves 0, gives false.
        return isActive == 1;
    }

    public boolean isLocked() {
        // The lock check follows the same rule: 1 is locked, and any other value means unlocked.
        return isLocked == 1;
    }


}
