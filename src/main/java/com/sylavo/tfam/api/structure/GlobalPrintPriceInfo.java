/*
 * Carries a print order's price breakdown as returned in JSON, and lets it travel between Android
 * components as a Parcelable. Moshi fills the totals, tax and coupon figures and three lists of
 * Detail line items by their @Json keys. writeToParcel and the private Parcel constructor then
 * move the same sixteen values in one fixed sequence, and CREATOR is how the framework rebuilds
 * instances. Detail is the nested line item, with its own matching write and read pair.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings("unused")
public class GlobalPrintPriceInfo implements Parcelable {
	/**
	 * The framework uses this to rebuild instances from a Parcel and to size typed arrays; it
	 * delegates to the private Parcel constructor.
	 */
	public static final Creator<GlobalPrintPriceInfo> CREATOR = new Creator<GlobalPrintPriceInfo>() {
		@Override
		public GlobalPrintPriceInfo createFromParcel( Parcel in ) {
			return new GlobalPrintPriceInfo( in );
		}

		@Override
		public GlobalPrintPriceInfo[] newArray( int size ) {
			return new GlobalPrintPriceInfo[size];
		}
	};
	@Json(name = "currency_code")
	private final String currencyCode;
	@Json(name = "total_price")
	private final double totalPrice;
	@Json(name = "total_count")
	private final int totalCount;
	@Json(name = "item_price")
	private final double itemPrice;
	@Json(name = "shipping_price")
	private final double shippingPrice;
	@Json(name = "unit_shipping_price")
	private final double unitShippingPrice;
	@Json(name = "campaign_total_price")
	private final double campaignTotalPrice;

	public List<Detail> getCampaignDetails() {
		return campaignDetails;
	}

	public double getCampaignTotalPrice() {
		return campaignTotalPrice;
	}

	public double getCouponPrice() {
		return couponPrice;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public List<Detail> getDetails() {
		return details;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public List<Detail> getMonthlyDetails() {
		return monthlyDetails;
	}

	public double getShippingPrice() {
		return shippingPrice;
	}

	public double getTax() {
		return tax;
	}

	public double getTaxInclusivePrice() {
		return taxInclusivePrice;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public double getUnitShippingPrice() {
		return unitShippingPrice;
	}

	public boolean isUseCoupon() {
		return useCoupon;
	}

	@Json(name = "tax")
	private final double tax;
	@Json(name = "tax_inclusive_price")
	private final double taxInclusivePrice;
	@Json(name = "use_coupon")
	private final boolean useCoupon;
	@Json(name = "coupon_price")
	private final double couponPrice;

	@Json(name = "details")
	private final List<Detail> details;
	@Json(name = "campaign_details")
	private final List<Detail> campaignDetails;
	@Json(name = "monthly_details")
	private final List<Detail> monthlyDetails;

	/**
	 * Returns 0 because none of the parcelled fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		// Write order defines the parcel layout, and the Parcel constructor reads fields in
		// exactly this order. Adding or moving a field means changing both places together, or
		// every later value is read into the wrong field. The sequence follows this method, not
		// the field declarations, which are spread around the class.
		dest.writeString( currencyCode );
		dest.writeDouble( totalPrice );
		dest.writeInt( totalCount );
		dest.writeDouble( itemPrice );
		dest.writeDouble( shippingPrice );
		dest.writeDouble( unitShippingPrice );
		dest.writeDouble( campaignTotalPrice );
		dest.writeDouble( unitPrice );
		dest.writeDouble( taxRate );
		dest.writeDouble( tax );
		dest.writeDouble( taxInclusivePrice );
		// The flag is stored as a byte, 1 for true and 0 for false; the reader turns any non-zero
		// byte back into true.
		dest.writeByte( ( byte ) ( useCoupon ? 1 : 0 ) );
		dest.writeDouble( couponPrice );
		// Each list is written as its length followed by each Detail's own writeToParcel output. A
		// null list is recorded as null, so it comes back as null rather than empty.
		dest.writeTypedList( details );
		dest.writeTypedList( campaignDetails );
		dest.writeTypedList( monthlyDetails );
	}

	@Json(name = "unit_price")
	private final double unitPrice;
	@Json(name = "tax_rate")
	private final double taxRate;

	public GlobalPrintPriceInfo(String currencyCode, double totalPrice, int totalCount, double itemPrice,
								double shippingPrice, double unitShippingPrice, double campaignTotalPrice,
								double unitPrice, double taxRate, double tax, double taxInclusivePrice,
								boolean useCoupon, double couponPrice, List<Detail> details,
								List<Detail> campaignDetails, List<Detail> monthlyDetails) {
		this.currencyCode = currencyCode;
		this.totalPrice = totalPrice;
		this.totalCount = totalCount;
		this.itemPrice = itemPrice;
		this.shippingPrice = shippingPrice;
		this.unitShippingPrice = unitShippingPrice;
		this.campaignTotalPrice = campaignTotalPrice;
		this.unitPrice = unitPrice;
		this.taxRate = taxRate;
		this.tax = tax;
		this.taxInclusivePrice = taxInclusivePrice;
		this.useCoupon = useCoupon;
		this.couponPrice = couponPrice;
		this.details = details;
		this.campaignDetails = campaignDetails;
		this.monthlyDetails = monthlyDetails;
	}

	/**
	 * Reads fields in the exact sequence writeToParcel wrote them. Because it is private, it is
	 * reached only through CREATOR.
	 */
	private GlobalPrintPriceInfo( Parcel in ) {
		currencyCode = in.readString();
		totalPrice = in.readDouble();
		totalCount = in.readInt();
		itemPrice = in.readDouble();
		shippingPrice = in.readDouble();
		unitShippingPrice = in.readDouble();
		campaignTotalPrice = in.readDouble();
		unitPrice = in.readDouble();
		taxRate = in.readDouble();
		tax = in.readDouble();
		taxInclusivePrice = in.readDouble();
		useCoupon = in.readByte() != 0;
		couponPrice = in.readDouble();
		// Each list is rebuilt as a new ArrayList through Detail.CREATOR, so Detail must keep its
		// own write and read order in step.
		details = in.createTypedArrayList( Detail.CREATOR );
		campaignDetails = in.createTypedArrayList( Detail.CREATOR );
		monthlyDetails = in.createTypedArrayList( Detail.CREATOR );
	}

	/**
	 * One titled line of a price breakdown with its quantity and price, used by all three detail
	 * lists.
	 */
	public static class Detail implements Parcelable {
		public Detail( String title, int quantity, double price ) {
			this.title = title;
			Quantity = quantity;
			this.price = price;
		}

		public static final Creator<Detail> CREATOR = new Creator<Detail>() {
			@Override
			public Detail createFromParcel( Parcel in ) {
				return new Detail( in );
			}

			@Override
			public Detail[] newArray( int size ) {
				return new Detail[size];
			}
		};

		public int getQuantity() {
			return Quantity;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel( Parcel dest, int flags ) {
			// Writes title, Quantity and price; the Parcel constructor below must read them back
			// in this same order.
			dest.writeString( title );
			dest.writeInt( Quantity );
			dest.writeDouble( price );
		}

		@Json(name = "title")
		private final String title;
		@Json(name = "quantity")
		private final int Quantity;
		@Json(name = "price")
		private final double price;

		public String getTitle() {
			return title;
		}

		public double getPrice() {
			return price;
		}


		/**
		 * CREATOR uses this package-private constructor to read title, Quantity and price in the
		 * order they were written.
		 */
		Detail( Parcel in ) {
			title = in.readString();
			Quantity = in.readInt();
			price = in.readDouble();
		}

	}
}
