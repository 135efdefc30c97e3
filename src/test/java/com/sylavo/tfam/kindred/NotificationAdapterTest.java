/*
 * Exercises NotificationAdapter under Robolectric without any server: each test builds a
 * Notifications list from the helper below, binds rows one at a time and reads the bound holder's
 * title, container state, background and click callback. The second Notifications argument is the
 * read date that the row dates are compared against. Every bind makes a fresh holder, so one row's
 * state never carries into another's.
 */
package com.sylavo.tfam.kindred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.sylavo.tfam.api.structure.Notifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationAdapterTest {

  /**
   * The path is "/feed/" plus the date, so date 201 yields "/feed/201", which the tap test expects
   * to be handed on. The date also becomes the BigDecimal that is compared with the read date.
   */
  private static Notifications.Notification notification(String message, int photos, String name, long date) {
    return new Notifications.Notification("/feed/" + date, message,
        new Notifications.MessageData(0, photos, name, ""), BigDecimal.valueOf(date));
  }

  /**
   * Creates a holder of view type 0 under a throwaway FrameLayout parent and binds it at the given
   * position.
   */
  private static NotificationAdapter.NotificationViewHolder bind(NotificationAdapter adapter, int position) {
    NotificationAdapter.NotificationViewHolder holder =
        adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
    adapter.onBindViewHolder(holder, position);
    return holder;
  }

  /** The message names a string: its argument is the photo count or the name; else it shows as sent. */
  @Test
  public void messageTextFollowsTheMessageName() {
    NotificationAdapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication(),
        new Notifications(Arrays.asList(
            notification("notification_photos_uploaded", 7, "Ann", 100),
            notification("notification_new_photo", 3, "Ann", 100),
            notification("no such message", 1, "Ann", 100)), BigDecimal.ZERO));

    // A photo count of 7 fills the string's argument, giving "7 photos were uploaded."
    assertEquals("7 photos were uploaded.", bind(adapter, 0).titleView.getText().toString());
    // For this message the name "Ann", not the count of 3, fills the argument.
    assertEquals("Ann added new photos.", bind(adapter, 1).titleView.getText().toString());
    // A message that names no string comes back unchanged.
    assertEquals("no such message", bind(adapter, 2).titleView.getText().toString());
  }

  /** Only rows dated after the read date are marked (their background shows it); a tap hands on the content path, or the invite path. */
  @Test
  public void unreadRowsAreMarkedAndTapsOpenTheirPath() {
    // With the read date at 200, the row dated 201 is unread, while the row dated exactly 200
    // counts as read: only strictly later rows are marked.
    NotificationAdapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication(),
        new Notifications(Arrays.asList(
            notification("notification_new_video", 0, "Ann", 201),
            notification("notification_new_video", 0, "Ann", 200),
            notification("notification_grandfamily_invite", 0, "", 300)), BigDecimal.valueOf(200)));
    List<String> opened = new ArrayList<>();
    // Each tap appends the path it hands on, so the list records taps in order.
    adapter.setClickListener(opened::add);

    NotificationAdapter.NotificationViewHolder newer = bind(adapter, 0), older = bind(adapter, 1);
    assertTrue(newer.container.isActivated());
    assertFalse(older.container.isActivated());
    // The mark shows: an unread row's background differs from a read one's.
    assertNotEquals(((ColorDrawable) newer.container.getBackground().getCurrent()).getColor(),
        ((ColorDrawable) older.container.getBackground().getCurrent()).getColor());
    newer.container.performClick();
    // The invite row hands on the invite path, not its own "/feed/300".
    bind(adapter, 2).container.performClick();
    // Only the two tapped rows appear, in tap order.
    assertEquals(Arrays.asList("/feed/201", "/setting/family/accept"), opened);
  }
}
