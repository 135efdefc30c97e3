// Stand-in for the Adjust attribution SDK (com.adjust.sdk): the configuration handed to
// Adjust.onCreate. The stand-in never receives an attribution, so the listener is never called.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }
}
