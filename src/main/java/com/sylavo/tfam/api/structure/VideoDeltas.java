/*
 * Holds a change set from JSON: changed Video objects under updates, removed video ids under
 * deletes, last_date as an int and a result flag. Getters return the stored lists directly, and
 * isResult exposes the flag.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class VideoDeltas {

    @Json(name = "updates")
    private List<Video> updates;

    @Json(name = "deletes")
    private List<Long> deleteIds;

    @Json(name = "last_date")
    private int lastDate;

    @Json(name = "result")
    private boolean result;

    public VideoDeltas(List<Video> updates, List<Long> deleteIds, int lastDate, boolean result) {
        this.updates = updates;
        this.deleteIds = deleteIds;
        this.lastDate = lastDate;
        this.result = result;
    }

    public List<Long> getDeleteIds() {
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
