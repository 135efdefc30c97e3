/*
 * Describes one stamp package: its id and type, four image strings, its StampItem list, a list of
 * country strings, and nested objects for author, name, description, price and device versions.
 * Each nested class except EnableDevices holds a single field named ja, while EnableDevices holds
 * an ios number and an android number. Every getter returns its field unchanged.
 */
package com.sylavo.tfam.api.structure;

import java.util.List;

public class StampPackage {
	private final int stamp_package_id;
	private final String image_thumbnail;
	private final String image_detail;
	private final String image_snsshare;
	private final int package_type;
	private final String image_tab;
	private final List<StampItem> stamps;
	private final List<String> enable_countries;
	private final StampAuthor author;
	private final StampName name;
	private final StampDescription description;
	private final StampPrice price;
	private final EnableDevices enable_devices;
	
	/**
	 * Arguments are positional. The four image strings sit at positions two, three, four and six
	 * around package_type, so a call that mixes them up still compiles.
	 */
	public StampPackage(int stamp_package_id, String image_thumbnail,
			String image_detail, String image_snsshare, int package_type,
			String image_tab, List<StampItem> stamps,
			List<String> enable_countries, StampAuthor author,
			StampName name, StampDescription description, StampPrice price,
			EnableDevices enable_devices) {
		this.stamp_package_id = stamp_package_id;
		this.image_thumbnail = image_thumbnail;
		this.image_detail = image_detail;
		this.image_snsshare = image_snsshare;
		this.package_type = package_type;
		this.image_tab = image_tab;
		this.stamps = stamps;
		this.enable_countries = enable_countries;
		this.author = author;
		this.name = name;
		this.description = description;
		this.price = price;
		this.enable_devices = enable_devices;
	}
	public StampAuthor getAuthor() {
		return author;
	}
	public StampDescription getDescription() {
		return description;
	}
	
	public List<String> getEnableCountries() {
		return enable_countries;
	}
	public EnableDevices getEnableDevices() {
		return enable_devices;
	}
	public String getImageDetail() {
		return image_detail;
	}
	public String getImageSnsshare() {
		return image_snsshare;
	}
	public String getImageTab() {
		return image_tab;
	}
	public String getImageThumbnail() {
		return image_thumbnail;
	}
	public int getPackageType() {
		return package_type;
	}
	/**
	 * The getter names for name and price differ from the field names, and getStampName returns
	 * the StampName wrapper, not a string.
	 */
	public StampName getStampName() {
		return name;
	}
	public int getStampPackageId() {
		return stamp_package_id;
	}
	public StampPrice getStampPrice() {
		return price;
	}
	public List<StampItem> getStamps() {
		return stamps;
	}

	public static class StampAuthor {
		private String ja;
		public StampAuthor(String ja) {
			this.ja = ja;
		}
		public String getJapaneseAuthor() {
			return ja;
		}
	}
	public static class StampName {
		private String ja;
		public StampName(String ja) {
			this.ja = ja;
		}
		public String getJapaneseStampName() {
			return ja;
		}
	}
	public static class StampDescription {
		private String ja;
		public StampDescription(String ja) {
			this.ja = ja;
		}
		public String getJapaneseDescription() {
			return ja;
		}
	}
	/**
	 * Unlike the other single-field wrappers, the ja value here is an int rather than a String.
	 */
	public static class StampPrice {
		private int ja;
		public StampPrice(int ja) {
			this.ja = ja;
		}
		
		public int getJapanPrice() {
			return ja;
		}
	}
	/**
	 * Both versions are stored as double values, so comparisons between them are numeric, and the
	 * getters return them unchanged.
	 */
	public static class EnableDevices {
		private double ios;
		private double android;
		public EnableDevices(double ios, double android) {
			this.ios = ios;
			this.android = android;
		}
		
		public double getAndroidVersion() {
			return android;
		}
		public double getIosVersion() {
			return ios;
		}
	}
}
