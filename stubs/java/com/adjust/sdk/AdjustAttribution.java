// Stand-in for the Adjust attribution SDK (com.adjust.sdk): the tracker an install is attributed to.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
}
