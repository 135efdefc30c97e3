/*
 * Holds a list of information items together with a read_date timestamp, a BigDecimal marked with
 * the PhpTimeStamp qualifier. The JSON key list maps to the information field.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;
import java.util.List;

public class Information {
	@Json(name="list")
	private final List<Item> information;
	@Json(name="read_date")
	@PhpTimeStamp
	private final BigDecimal readDate;

	public Information(List<Item> information, BigDecimal readDate) {
		this.information = information;
		this.readDate = readDate;
	}

	public List<Item> getInformation() {
		return information;
	}

	public BigDecimal getReadDate() {
		return readDate;
	}

	/**
	 * One entry with message text from message_str, a content path, and a date kept as a plain
	 * long without the timestamp qualifier that readDate uses.
	 */
	public final static class Item {
		@Json(name="message_str")
		private final String message;
		@Json(name="content_path")
		private final String contentPath;
		@Json(name="date")
		private final long date;

		public Item(String message, String contentPath, long date) {
			this.message = message;
			this.contentPath = contentPath;
			this.date = date;
		}

		public String getContentPath() {
			return contentPath;
		}

		public long getDate() {
			return date;
		}

		public String getMessage() {
			return message;
		}
	}
}
