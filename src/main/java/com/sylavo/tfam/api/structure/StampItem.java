/*
 * Immutable entry for one stamp, holding its own id, the id of the StampPackage it belongs to and
 * a URL string. The getters return all three unchanged.
 */
package com.sylavo.tfam.api.structure;

public class StampItem {
	private final int stamp_package_id;
	private final int stamp_id;
	private final String url;
	public StampItem(int stamp_package_id, int stamp_id, String url) {
		this.stamp_package_id = stamp_package_id;
		this.stamp_id = stamp_id;
		this.url = url;
	}
	public int getStampId() {
		return stamp_id;
	}
	public int getStampPackageId() {
		return stamp_package_id;
	}
	public String getUrl() {
		return url;
	}
}
