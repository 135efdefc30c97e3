// Stand-in for the Growth Push SDK (no registry here serves it). The push service is not rebuilt:
// registration requests are dropped, messages handed to the receive handler are dropped, and the
// logger writes to the log.
package com.growthpush;

import com.growthbeat.Logger;
import com.growthpush.handler.ReceiveHandler;

public class GrowthPush {
    private static final GrowthPush INSTANCE = new GrowthPush();
    private final Logger logger = new Logger("GrowthPush");

    public static GrowthPush getInstance() {
        return INSTANCE;
    }

    public void requestRegistrationId(String senderId) {
    }

    public Logger getLogger() {
        return logger;
    }

    public ReceiveHandler getReceiveHandler() {
        return (context, intent) -> {
        };
    }
}
