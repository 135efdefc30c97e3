/*
 * Holds three integer backup values read from JSON: a detail code, the last backup time and the
 * next time a backup is available.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class Backups {
    @Json(name = "backup_detail_code")
    private int backupDetailCode;
    @Json(name = "last_backup_time")
    private int lastBackupTime;
    /**
     * Times are kept as ints exactly as sent, with no unit conversion applied here.
     */
    @Json(name = "next_available_time")
    private int nextAvailableTime;

    public Backups(int backupDetailCode, int lastBackupTime, int nextAvailableTime) {
        this.backupDetailCode = backupDetailCode;
        this.lastBackupTime = lastBackupTime;
        this.nextAvailableTime = nextAvailableTime;
    }

    public int getBackupDetailCode() {
        return backupDetailCode;
    }

    public int getLastBackupTime() {
        return lastBackupTime;
    }

    public int getNextAvailableTime() {
        return nextAvailableTime;
    }
}
