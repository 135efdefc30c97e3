package com.sylavo.tfam.setting;

/**
 * Implemented by the activity that hosts the Facebook connect and disconnect screens; they report
 * a changed link through it.
 */
public interface FacebookStateListener {
    void onFacebookConnected(String facebookId);

    void onFacebookDisconnected();
}
