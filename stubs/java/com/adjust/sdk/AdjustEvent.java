// Stand-in for the Adjust attribution SDK (com.adjust.sdk): an event to track, named by its token.
package com.adjust.sdk;

public class AdjustEvent {
    public AdjustEvent(String eventToken) {
    }
}
