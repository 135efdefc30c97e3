/*
 * Describes the state of a print order as returned by the API. It carries delivery addresses, the
 * print item, payment and price info, extra information, two calendar texts, and first, processing
 * and yearly contract flags, all read by Moshi from snake_case keys. Besides plain getters, it
 * derives three values from the nested data: the number of addresses whose status is ACTIVE, the
 * list of all address ids, and whether all four photo slots of the print item are filled.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.service.FammApiServiceConstants;

import java.util.ArrayList;
import java.util.List;

public class PrintV3 {

    @Json(name = "addresses")
    private final List<PrintAddress> addresses;

    @Json(name = "print_item")
    private final PrintItem printItem;

    @Json(name = "payment_info")
    private final PrintPaymentInfo paymentInfo;

    @Json(name = "additional_informations")
    private final PrintAdditionalInformation additionalInformation;

    @Json(name = "is_first")
    private final boolean isFirst;

    @Json(name = "is_processing")
    private final boolean isProcessing;

    @Json(name = "global_price_info")
    private final GlobalPrintPriceInfo priceInfo;

    @Json(name = "is_yearly_contract")
    private final boolean isYearlyContract;

    @Json(name = "is_available_yearly_contract")
    private final boolean isAvailableYearlyContract;

    @Json(name = "calendar_text_3")
    private final String calendarText3;

    @Json(name = "calendar_text_4")
    private final String calendarText4;

    public PrintV3(List<PrintAddress> addresses, PrintItem printItem, PrintPaymentInfo paymentInfo, PrintAdditionalInformation additionalInformation, boolean isFirst, boolean isProcessing, GlobalPrintPriceInfo priceInfo, boolean isYearlyContract, boolean isAvailableYearlyContract, String calendarText3, String calendarText4) {
        this.addresses = addresses;
        this.printItem = printItem;
        this.paymentInfo = paymentInfo;
        this.additionalInformation = additionalInformation;
        this.isFirst = isFirst;
        this.isProcessing = isProcessing;
        this.priceInfo = priceInfo;
        this.isYearlyContract = isYearlyContract;
        this.isAvailableYearlyContract = isAvailableYearlyContract;
        this.calendarText3 = calendarText3;
        this.calendarText4 = calendarText4;
    }

    /**
     * Compares each address status with PrintAddressStatus.ACTIVE. For three addresses with
     * statuses ACTIVE, other, ACTIVE it returns 2, and an empty list gives 0. A null addresses
     * list throws NullPointerException in the loop.
     */
    public int getActiveAddressesCount() {
        int count = 0;
        for (PrintAddress address : this.addresses) {
            if (address.getStatus() == FammApiServiceConstants.PrintAddressStatus.ACTIVE) {
                count++;
            }
        }
        return count;
    }

    public PrintAdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Copies every address id in list order, duplicates included, into a new list, so changing the
     * result leaves addresses untouched; an empty list gives an empty result.
     */
    public List<Integer> getAddressIds() {
        List<Integer> addressIds = new ArrayList<>();
        for (PrintAddress address : this.addresses) {
            addressIds.add(address.getAddressId());
        }
        return addressIds;
    }

    public List<PrintAddress> getAddresses() {
        return addresses;
    }

    public String getCalendarText3() {
        return calendarText3;
    }

    public String getCalendarText4() {
        return calendarText4;
    }

    public PrintPaymentInfo getPaymentInfo() {
        return this.paymentInfo;
    }

    public GlobalPrintPriceInfo getPriceInfo() {
        return priceInfo;
    }

    public PrintItem getPrintItem() {
        return this.printItem;
    }

    /**
     * Returns true only when the photos object exists and all four slots are non-null.
     * getPrintItem() itself must not be null, since getPhotos() is called on it without a check.
     */
    public boolean has4Photos() {
        PrintPhotos photos = getPrintItem().getPhotos();
        return photos != null && photos.getPhoto1() != null && photos.getPhoto2() != null && photos.getPhoto3() != null && photos.getPhoto4() != null;
    }

    public boolean isAvailableYearlyContract() {
        return isAvailableYearlyContract;
    }

    public boolean isFirst() {
        return this.isFirst;
    }

    public boolean isProcessing() {
        return this.isProcessing;
    }

    public boolean isYearlyContract() {
        return isYearlyContract;
    }
}
