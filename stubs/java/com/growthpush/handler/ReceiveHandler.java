// Stand-in for the Growth Push SDK (no registry here serves it): handles a received push message.
package com.growthpush.handler;

import android.content.Context;
import android.content.Intent;

public interface ReceiveHandler {
    void onReceive(Context context, Intent intent);
}
