// Stand-in for the Adjust attribution SDK (com.adjust.sdk): receives the Google ad id.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
