/*
 * Sends fixed Adjust events chosen by a small integer argument, one method per tracked metric.
 * Each method compares the value against exact matches and a lower-bounded "or more" bucket and
 * calls Adjust.trackEvent at most once per call. Values below the lowest handled case, such as
 * zero or negatives, send nothing.
 */
package app.network;

import com.adjust.sdk.AdjustEvent;

/**
 * 目的：	Adjustトラッキング用エベントインターフェース
 */
public class AdjustEventTracker {

    public static void trackStartEvent() {
        com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("881qu9"));
    }

    /**
     * Step 1 and steps 2 and above map to two different events; step 0 or any negative step sends
     * nothing.
     */
    public static void trackStepEvent(int step) {
        if (step == 1) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("q0utsf"));
        } else if (step >= 2) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("axcbl7"));
        }
    }

    /**
     * Only two transitions are reported: exactly 0 to 1, and any value of 1 or more back to 0. For
     * example, 3 to 0 sends the second event, while 1 to 2 or 0 to 2 sends nothing.
     */
    public static void trackTransitionEvent(int before, int after) {
        if (before == 0 && after == 1) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("scnlda"));
        } else if (before >= 1 && after == 0) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("z1lfdx"));
        }
    }

    /**
     * Counts 1 and 2 each have their own event, and 3 or more share one event, so 3 and 50 are
     * reported identically.
     */
    public static void trackCountEvent(int contentsCount) {
        if (contentsCount == 1) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("uf9am8"));
        } else if (contentsCount == 2) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("ctfw6t"));
        } else if (contentsCount >= 3) {
            com.adjust.sdk.Adjust.trackEvent(new com.adjust.sdk.AdjustEvent("gd8i8b"));
        }
    }

    /**
     * Levels 1, 2 and 3 are distinct, and level 4 and above collapse into one bucket.
     */
    public static void trackLevelEvent(int level) {
        if (level == 1) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("dnnniy"));
        } else if (level == 2) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("rv4yjz"));
        } else if (level == 3) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("1tmq1a"));
        } else if (level >= 4) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("by25qc"));
        }
    }

    /**
     * Uses the same 1, 2, 3-or-more bucketing as trackCountEvent, with its own event tokens.
     */
    public static void trackProgressEvent(int progress) {
        if (progress == 1) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("usnsud"));
        } else if (progress == 2) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("c2l0ep"));
        } else if (progress >= 3) {
            com.adjust.sdk.Adjust.trackEvent(new AdjustEvent("dindw7"));
        }
    }
}
