/*
 * Sends the receiver's start, break and finish broadcasts in turn and checks the notification
 * under id 10 after each one. Start with 40 shows the progress text and a progress of 40. Break
 * swaps in the failure text while the manager still holds a single notification. Finish leaves
 * nothing under that id.
 */
package com.sylavo.tfam.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.sylavo.tfam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update's states, broadcast as AppUpdateHelper sends them, replace one notification; finish removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateReceiverTest {

    @Test
    public void eachStateReplacesTheUpdateNotificationAndFinishRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        context.sendBroadcast(AppUpdateReceiver.Companion.createStartIntent(context, 40));
        // Broadcasts reach the receiver only when the main looper runs, so each send is followed
        // by an idle.
        shadowOf(Looper.getMainLooper()).idle();
        Notification progress = shadowOf(manager).getNotification(10);
        assertEquals(context.getString(R.string.msg_update_download_progress),
                shadowOf(progress).getContentText().toString());
        assertEquals(40, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        context.sendBroadcast(AppUpdateReceiver.Companion.createBreakIntent(context));
        shadowOf(Looper.getMainLooper()).idle();
        // A count of one shows the failure notice replaced the progress notice instead of being
        // added beside it.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(context.getString(R.string.msg_update_download_fail),
                shadowOf(shadowOf(manager).getNotification(10)).getContentText().toString());

        context.sendBroadcast(AppUpdateReceiver.Companion.createFinishIntent(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(10));
    }
}
