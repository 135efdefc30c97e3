/*
 * Walks one photo through its detail screen against a local FammServer under Robolectric. A seeded
 * comment is checked for layout, and a pull-down is checked to close the detail. The star's
 * favourite is turned off, sharing produces a chooser and a server flag, and a comment is sent and
 * listed. Finally the photo is deleted. Server-side effects are read straight from server.store,
 * and asynchronous UI work is waited on with await. The server is stopped in finally on every
 * exit.
 */
package com.sylavo.tfam.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumItemType;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.FammServer;

/** Job 2: a photo tapped in the album opens its detail, which closes when pulled down; its star takes it off the favourites; Share hands it to the device's chooser; its Comment button opens the comments, where a comment is added and listed; the photo is deleted. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Polls the condition up to 200 rounds, each advancing the main looper 50 ms and sleeping 20
     * ms so worker threads can finish. It returns without failing when the rounds run out, which
     * is why several callers assert the same condition again afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void tappedPhotoTakesACommentAndIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            RecyclerView list = AlbumTest.openAlbum(server, 1);
            // A comment row for the first user's family is put into the store before the detail
            // opens, so the detail shows "Sweet" as its latest comment. Its feed_type_id is
            // checked again near the end.
            server.store.insert("comments", Map.of("family_id", server.store.all("users").get(0).get("family_id"), "user_id", server.store.all("users").get(0).get("id"),
                    "feed_type_id", "feed_s1", "comment", "Sweet", "reg_date", 1700000000L, "is_active", 1));
            int position = 0;
            while (list.getAdapter().getItemViewType(position) != AlbumItemType.PHOTO.getViewType()) position++;
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // This first detail only checks that a pull-down finishes it. The same cell is then
            // tapped again to get a fresh detail for the remaining steps.
            Activity pulled = Screens.open(Screens.nextStarted((Activity) list.getContext(), 5000));
            Screens.pullDown(pulled.findViewById(R.id.pager), 300);
            assertTrue("the photo pulled down stays open", pulled.isFinishing());
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            Activity detail = Screens.open(Screens.nextStarted((Activity) list.getContext(), 5000));
            assertEquals(AlbumDetailActivity.class, detail.getClass());
            // The action button becoming enabled is the sign that the detail has loaded. Views are
            // read only after that.
            await(() -> detail.findViewById(R.id.action_button) != null && detail.findViewById(R.id.action_button).isEnabled());
            // The latest comment reads over its date (they ran together on one line).
            int[] said = new int[2], when = new int[2];
            detail.findViewById(R.id.detail_item_comment).getLocationInWindow(said);
            detail.findViewById(R.id.detail_item_commentdate).getLocationInWindow(when);
            // The window y positions must show the date's top at or below the comment's bottom,
            // meaning the two are stacked rather than side by side.
            assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("Sweet") && when[1] >= said[1] + detail.findViewById(R.id.detail_item_comment).getHeight());
            // The star (a favourite) is tapped off: the server keeps it, and the star looks so.
            View star = detail.findViewById(R.id.detail_item_favorite);
            // The background's current drawable is captured before the tap, and assertNotSame
            // later compares by identity.
            Object favouriteLook = star.getBackground().getCurrent();
            detail.findViewById(R.id.detail_item_favorite_container).performClick();
            // The store holds fav as a Long. Long.valueOf(0) equals only a Long, so an Integer 0
            // would never end the wait.
            await(() -> Long.valueOf(0).equals(server.store.all("photos").get(0).get("fav")));
            assertEquals(0L, server.store.all("photos").get(0).get("fav"));
            assertNotSame(favouriteLook, star.getBackground().getCurrent());
            // Share hands the photo, from the server, to the device's chooser.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A real 40x30 JPEG gives the share path image bytes that can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            String url = (String) server.store.all("photos").get(0).get("image_url");
            // The object key is image_url with the server base and the "famm-photos/" prefix
            // removed, so the stub serves these bytes at the photo's url.
            server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", url.replace(server.baseUrl() + "famm-photos/", ""), "data", jpeg.toByteArray()));
            Shadows.shadowOf(detail).clickMenuItem(R.id.photodetail_share);
            Intent chooser = Screens.nextStarted(detail, 5000);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real share intent under EXTRA_INTENT, and that inner intent
            // must carry the photo as EXTRA_STREAM.
            assertNotNull(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
            // The share unlocks photo sharing (200011) on the server.
            await(() -> Integer.valueOf(1).equals(server.store.all("users").get(0).get("unlock_200011")));
            assertEquals(1, server.store.all("users").get(0).get("unlock_200011"));
            assertEquals(app.getString(R.string.detail_comment_button), ((TextView) detail.findViewById(R.id.action_button)).getText().toString());
            detail.findViewById(R.id.action_button).performClick();

            Activity comments = Screens.open(Screens.nextStarted(detail, 5000));
            assertEquals(CommentActivity.class, comments.getClass());
            EditText input = comments.findViewById(R.id.messageInput);
            // The comment input must span more than half the root view's width.
            assertTrue("the comment input is " + input.getWidth() + " px wide", input.getWidth() > input.getRootView().getWidth() / 2);
            input.setText("Lovely");
            comments.findViewById(R.id.sendButton).performClick();
            // The input empties once the send goes through, and 200 ms more of looper time lets
            // the list show the new row.
            await(() -> input.length() == 0);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertTrue(Screens.texts(comments).toString(), Screens.texts(comments).contains("Lovely"));
            RecyclerView rows = comments.findViewById(R.id.commentList);
            // The new comment, the user's own, is expected as the last child of the list.
            View delete = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.moreVert);
            assertTrue("the own comment has no delete button to tap", delete.isShown() && delete.getWidth() > 0);
            View avatar = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.commentImage);
            // The avatar must be at least half as tall as the delete button beside it.
            assertTrue("the commenter's picture is " + avatar.getWidth() + "x" + avatar.getHeight(), avatar.getHeight() >= delete.getHeight() / 2);
            // The first stored comment, the one seeded above, keeps feed_type_id "feed_s1".
            assertEquals("feed_s1", server.store.all("comments").get(0).get("feed_type_id"));

            Shadows.shadowOf(detail).clickMenuItem(R.id.photodetail_delete);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(detail::isFinishing);
            assertTrue(detail.isFinishing());
            // The album was opened with one photo, so an empty photos table shows the delete
            // reached the server.
            assertTrue(server.store.all("photos").isEmpty());
        } finally {
            server.stop();
        }
    }
}
