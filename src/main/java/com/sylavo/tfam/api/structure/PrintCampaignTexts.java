/*
 * Holds five display strings, one per screen, decoded by Moshi from snake_case keys. It is
 * Parcelable so it can be carried inside PrintAdditionalInformation. All fields are public final
 * and are set once, either from JSON, from the constructor or from a Parcel. The write and read
 * methods must handle the strings in one fixed order.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

// 各テキスト情報
public class PrintCampaignTexts implements Parcelable {

    // アドレス一覧画面
    @Json(name = "select_address")
    public final String selectAddress;

    // クレジットカード登録
    @Json(name = "card_top")
    public final String cardTop;

    // クレジットカード登録フォーム
    @Json(name = "card_regist_form")
    public final String cardRegistForm;

    // アカウント情報
    @Json(name = "account_info")
    public final String accountInfo;

    // アドレス登録
    @Json(name = "add_address")
    public final String addAddress;

    /**
     * The parameters are positional and all of type String, so swapping two arguments compiles
     * silently. The order is select address, card top, card form, account info, then add address.
     */
    public PrintCampaignTexts(String selectAddress, String cardTop, String cardRegistForm, String accountInfo, String addAddress) {
        this.selectAddress = selectAddress;
        this.cardTop = cardTop;
        this.cardRegistForm = cardRegistForm;
        this.accountInfo = accountInfo;
        this.addAddress = addAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in the same order the constructor lists them. The Parcel constructor
        // relies on this sequence because a Parcel stores values without names.
        dest.writeString(selectAddress);
        dest.writeString(cardTop);
        dest.writeString(cardRegistForm);
        dest.writeString(accountInfo);
        dest.writeString(addAddress);
    }

    public static final Creator<PrintCampaignTexts> CREATOR = new Creator<PrintCampaignTexts>() {
        @Override
        public PrintCampaignTexts createFromParcel(Parcel source) {
            return new PrintCampaignTexts(source);
        }

        @Override
        public PrintCampaignTexts[] newArray(int size) {
            return new PrintCampaignTexts[size];
        }
    };

    /**
     * Each readString consumes the next value, so these five reads must stay in the order of
     * writeToParcel. Otherwise one screen's text ends up in another screen's field.
     */
    public PrintCampaignTexts(Parcel source) {
        this.selectAddress = source.readString();
        this.cardTop = source.readString();
        this.cardRegistForm = source.readString();
        this.accountInfo = source.readString();
        this.addAddress = source.readString();

    }
}
