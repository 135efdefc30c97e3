/*
 * Describes changes to a video set: changed videos in updates, removed ids in deletes, the
 * last_date value and a result flag. The fields are not final, but only the constructor or Moshi
 * sets them.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class KindredVideoDeltas {
	@Json(name="updates")
	private List<Video> updates;
	@Json(name="deletes")
	private List<Integer> deleteIds;
	@Json(name="last_date")
	private int lastDate;
	@Json(name="result")
	private boolean result;

	public KindredVideoDeltas(List<Video> updates, List<Integer> deleteIds, int lastDate, boolean result) {
		this.updates = updates;
		this.deleteIds = deleteIds;
		this.lastDate = lastDate;
		this.result = result;
	}

	public List<Integer> getDeleteIds() {
		return deleteIds;
	}

	public int getLastDate() {
		return lastDate;
	}

	public List<Video> getUpdates() {
		return updates;
	}

	public boolean isResult() {
		return result;
	}
}
