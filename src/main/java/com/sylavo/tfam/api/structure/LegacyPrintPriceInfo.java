/*
 * Carries an older price breakdown as twelve int fields, read from JSON by Moshi and passed
 * between Android components as a Parcelable. The fields are public final, so callers read them
 * directly. writeToParcel and the Parcel constructor copy all twelve in one shared order, and
 * CREATOR hands parcels to that constructor.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

@SuppressWarnings("unused")
public class LegacyPrintPriceInfo implements Parcelable {

	/**
	 * Every amount and count in this type is an int, so no field carries a fractional part.
	 */
	@Json(name = "unit_price")
	public final int unitPrice;

	@Json(name = "unit_shipping_price")
	public final int unitShippingPrice;

	@Json(name = "free_item_count")
	public final int freeItemCount;

	@Json(name = "price")
	public final int price;

	@Json(name = "shipping_price")
	public final int shippingPrice;

	@Json(name = "total_price")
	public final int totalPrice;

	@Json(name = "total_count")
	public final int totalCount;

	@Json(name = "address_limit_count")
	public final int addressLimitCount;

	@Json(name = "campaign_price")
	public final int campaignPrice;

	@Json(name = "campaign_shipping_price")
	public final int campaignShippingPrice;

	@Json(name = "campaign_item_price")
	public final int campaignItemPrice;

	@Json(name = "campaign_free_count")
	public final int campaignFreeCount;


	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes twelve ints in declaration order, and the Parcel constructor reads them back in
		// that same order. A field that is added or moved must change in both places, or each
		// later value lands in the wrong field.
		dest.writeInt(this.unitPrice);
		dest.writeInt(this.unitShippingPrice);
		dest.writeInt(this.freeItemCount);
		dest.writeInt(this.price);
		dest.writeInt(this.shippingPrice);
		dest.writeInt(this.totalPrice);
		dest.writeInt(this.totalCount);
		dest.writeInt(this.addressLimitCount);
		dest.writeInt(this.campaignPrice);
		dest.writeInt(this.campaignShippingPrice);
		dest.writeInt(this.campaignItemPrice);
		dest.writeInt(this.campaignFreeCount);
	}

	public LegacyPrintPriceInfo(int unitPrice, int unitShippingPrice, int freeItemCount, int price,
								int shippingPrice, int totalPrice, int totalCount, int addressLimitCount,
								int campaignPrice, int campaignShippingPrice, int campaignItemPrice,
								int campaignFreeCount) {
		this.unitPrice = unitPrice;
		this.unitShippingPrice = unitShippingPrice;
		this.freeItemCount = freeItemCount;
		this.price = price;
		this.shippingPrice = shippingPrice;
		this.totalPrice = totalPrice;
		this.totalCount = totalCount;
		this.addressLimitCount = addressLimitCount;
		this.campaignPrice = campaignPrice;
		this.campaignShippingPrice = campaignShippingPrice;
		this.campaignItemPrice = campaignItemPrice;
		this.campaignFreeCount = campaignFreeCount;
	}

	/**
	 * This constructor is public, so code outside CREATOR can call it. It expects a Parcel
	 * positioned at data written by writeToParcel and reads the twelve ints in that order.
	 */
	public LegacyPrintPriceInfo(Parcel p) {
		this.unitPrice = p.readInt();
		this.unitShippingPrice = p.readInt();
		this.freeItemCount = p.readInt();
		this.price = p.readInt();
		this.shippingPrice = p.readInt();
		this.totalPrice = p.readInt();
		this.totalCount = p.readInt();
		this.addressLimitCount = p.readInt();
		this.campaignPrice = p.readInt();
		this.campaignShippingPrice = p.readInt();
		this.campaignItemPrice = p.readInt();
		this.campaignFreeCount = p.readInt();
	}

	/**
	 * Lets the framework rebuild instances through the Parcel constructor and size typed arrays.
	 */
	public static final Creator<LegacyPrintPriceInfo> CREATOR = new Creator<LegacyPrintPriceInfo>() {
		public LegacyPrintPriceInfo createFromParcel(Parcel source) {
			return new LegacyPrintPriceInfo(source);
		}

		public LegacyPrintPriceInfo[] newArray(int size) {
			return new LegacyPrintPriceInfo[size];
		}
	};
}
