package com.sylavo.tfam.kindred.dvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.dvd.DvdAddressSelectActivity;
import com.sylavo.tfam.dvd.DvdJacketEditActivity;
import com.sylavo.tfam.dvd.DvdOrderActivity;
import com.sylavo.tfam.dvd.DvdPaymentDetailActivity;
import com.sylavo.tfam.dvd.DvdPhotoListActivity;
import com.sylavo.tfam.dvd.DvdTopFragment;
import com.sylavo.tfam.dvd.DvdVideoListActivity;
import com.sylavo.tfam.kindred.KindredMediaTest;
import com.sylavo.tfam.testing.RecordingJobScheduler;
import com.sylavo.tfam.testing.RegionDecoder;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.upload.DvdJacketUploadEditPhotoService;
import com.sylavo.tfam.upload.UploadEditPhotosService;
import com.sylavo.tfam.view.CropImageView;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.FammServer;

/**
 * DVD: the "/dvd" link opens the home's DVD top, which shows this quarter's DVD from the server (a
 * failed load names its error, and its retry loads again);
 * its media menu lists the DVD's photos and videos, its jacket opens the jacket editor, which crops
 * the jacket's photo and hands it to the jacket upload service, and its order button the order screen with the price after the trial, where the user picks the delivery address,
 * sees the price detail and orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingJobScheduler.class, RegionDecoder.class})
public class DvdTopTest {

    @Test
    public void dvdLinkShowsTheTopListsAndOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            Object familyId = server.store.where("users", u -> ((Number) u.get("id")).intValue() == userId).get(0).get("family_id");
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", userId, "image_url",
                        server.baseUrl() + "famm-photos/f/a/p" + i, "photo_hash", "h" + i, "photo_date", 1700000000L,
                        "reg_date", 1700000000L, "width", 4, "height", 3, "session_id", "s1"));
                photo.put("fav", 0);
                Object photoId = server.store.insert("photos", photo).get("id");
                server.store.update("photos", ((Number) photoId).longValue(), Map.of("photo_id", photoId));
                for (String key : new String[]{"f/a/p" + i, "f/a/p" + i + "/large"}) {
                    server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", key, "data", png()));
                }
            }
            Map<String, Object> video = new HashMap<>(Map.of("family_id", familyId, "user_id", userId, "video_hash", "v",
                    "video_object_name", "videos/f/v1.mp4", "thumbnail_object_name", "videos/f/v1.jpg",
                    "video_date", 1700000000L, "reg_date", 1700000000L, "length", 60000, "tier", 0));
            server.store.insert("videos", video);
            Map<String, Object> address = new HashMap<>(Map.of("family_id", familyId, "user_id", userId, "name", "Ann",
                    "country_code", "JP", "location_id", 13, "postal_code", "1000001", "address_type", 1,
                    "phone_number", "0312345678", "address1", "Chiyoda 1-1", "address2", ""));
            address.put("reg_date", 1700000000);
            address.put("update_date", 1700000000);
            Object addressId = server.store.insert("addresses", address).get("id");
            server.store.update("addresses", ((Number) addressId).longValue(), Map.of("address_id", addressId));
            // A jacket the app can't read fails the load: the error's title and message show over the retry button.
            Map<String, Object> unreadable = server.store.insert("dvd_jackets", new HashMap<>(Map.of("family_id", familyId, "current", "unreadable")));
            // The top's slide show fades its pictures in turn for ever: frames run only as the clock moves.
            ShadowChoreographer.setPaused(true);
            Uri link = Uri.parse(app.getString(R.string.application_scheme) + "://launch/dvd");
            Activity path = Robolectric.buildActivity(ContentPathActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
            FragmentActivity home = (FragmentActivity) Screens.open(Shadows.shadowOf(path).getNextStartedActivity());
            DvdTopFragment top = null;
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                top = find(home.getSupportFragmentManager().getFragments());
                if (top != null && ((TextView) top.requireView().findViewById(R.id.errorTitle)).length() > 0) break;
            }
            assertNotNull("no DVD top", top);
            View retry = top.requireView().findViewById(R.id.errorRetryButton);
            assertTrue(retry.isShown());
            assertEquals(app.getString(R.string.mod_string20047), ((TextView) top.requireView().findViewById(R.id.errorTitle)).getText().toString());
            assertEquals(app.getString(R.string.mod_string20044), ((TextView) top.requireView().findViewById(R.id.errorMessage)).getText().toString());
            server.store.get("dvd_jackets", ((Number) unreadable.get("id")).longValue()).remove("current");
            // The error covers the top, so the user sees it and taps its retry where it shows.
            for (int i = 0; i < 100 && retry.getHeight() == 0; i++) idle();
            Screens.tap(retry);
            TextView title = top.requireView().findViewById(R.id.dvdTopTitle);
            for (int i = 0; i < 200 && title.length() == 0; i++) idle();
            assertTrue(title.length() > 0);
            // The new family's jacket is filled with its newest photo, and the top shows it once loaded again.
            View loading = top.requireView().findViewById(R.id.fullScreenProgress);
            for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) idle();
            assertEquals(View.GONE, loading.getVisibility());
            assertNotNull(server.store.all("dvd_jackets").get(0).get("current"));
            // A family without a contract orders from the main button: a contract's change button and the error's retry stay hidden.
            assertFalse(top.requireView().findViewById(R.id.dvdTopChangeOrderButton).isShown() || retry.isShown());

            // The media menu lists the DVD's photos and videos.
            RecyclerView photoList = openFromMediaMenu(top, home, 1, DvdPhotoListActivity.class);
            assertEquals(1 + 2, photoList.getAdapter().getItemCount());
            // A photo's row shows no spinner (the holder never shows or hides it).
            for (int i = 0; i < 100 && photoList.findViewHolderForAdapterPosition(1) == null; i++) idle();
            assertFalse(photoList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress).isShown());
            assertEquals(1 + 1, openFromMediaMenu(top, home, 2, DvdVideoListActivity.class).getAdapter().getItemCount());

            // The jacket opens its editor on the jacket's photo; Update sends the cropped photo to the upload service.
            KindredMediaTest.runJob(app, "com.sylavo.tfam.sync.PhotoSyncService", new Intent());
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            top.requireView().findViewById(R.id.dvdJacketImage).performClick();
            Activity jacket = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(DvdJacketEditActivity.class, jacket.getClass());
            CropImageView crop = jacket.findViewById(R.id.imageView);
            for (int i = 0; i < 200 && crop.getCroppedInfo() == null; i++) idle();
            assertNotNull(crop.getCroppedInfo());
            // Dragged up, the photo sheet covers the crop area with its own background.
            View sheet = jacket.findViewById(R.id.selectPhotosBottomSheet);
            Screens.pullDown(jacket.findViewById(R.id.selectPhotosTabLayout), -300);
            for (int i = 0; i < 100 && BottomSheetBehavior.from(sheet).getState() != BottomSheetBehavior.STATE_EXPANDED; i++) idle();
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
            assertEquals(android.graphics.PixelFormat.OPAQUE, sheet.getBackground().getOpacity());
            Shadows.shadowOf(jacket).clickMenuItem(R.id.menu_update);
            Object[] work = RecordingJobScheduler.work.get(RecordingJobScheduler.work.size() - 1);
            Intent upload = ((JobWorkItem) work[1]).getIntent();
            assertEquals(((Number) server.store.all("dvd_jackets").get(0).get("id")).intValue(), upload.getIntExtra("extra_dvd_jacket_id", -1));
            UploadEditPhotosService.UploadedPhoto cropped = (UploadEditPhotosService.UploadedPhoto)
                    upload.getParcelableArrayListExtra("photos", UploadEditPhotosService.Photo.class).get(0);
            assertEquals(server.store.all("dvd_jackets").get(0).get("original"), Map.of("photo_id", (long) cropped.getPhotoId(), "image_url", cropped.getImageUrl()));
            // The upload work crops the photo, uploads it and makes it the jacket's image; the editor closes.
            RecordingJobScheduler.runWork(DvdJacketUploadEditPhotoService.class.getName());
            for (int i = 0; i < 100 && !jacket.isFinishing(); i++) idle();
            assertTrue(jacket.isFinishing());
            Map<String, Object> image = server.store.where("s3_objects", o -> "famm-images".equals(o.get("bucket"))).get(0);
            assertEquals(server.baseUrl() + "famm-images/" + image.get("key"), ((Map<?, ?>) server.store.all("dvd_jackets").get(0).get("current")).get("image_url"));
            // The user scrolls down to the order button below the jacket and taps it.
            View main = top.requireView().findViewById(R.id.dvdTopMainButton);
            main.requestRectangleOnScreen(new android.graphics.Rect(0, 0, main.getWidth(), main.getHeight()), true);
            Screens.tap(main);
            Activity order = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(DvdOrderActivity.class, order.getClass());
            Screens.nextStarted(order, 1500);
            assertTrue(Screens.texts(order).toString(), Screens.texts(order).toString().contains("¥980"));

            // The address row picks the delivery addresses (all checked at first); the price opens its detail.
            order.findViewById(R.id.dvdOrderAddress).performClick();
            Intent selectIntent = Shadows.shadowOf(order).getNextStartedActivityForResult().intent;
            Activity select = Screens.open(selectIntent);
            assertEquals(DvdAddressSelectActivity.class, select.getClass());
            RecyclerView addresses = list(select.getWindow().getDecorView());
            for (int i = 0; i < 100 && addresses.getChildCount() == 0; i++) idle();
            // The row shows the address; tapping it unchecks it, tapping again checks it again.
            View row = addresses.getChildAt(0);
            java.util.List<String> rowTexts = Screens.texts(select);
            assertTrue(rowTexts.toString(), rowTexts.contains("Ann") && rowTexts.contains(
                    "Chiyoda 1-1 (" + app.getString(R.string.proxy_address_type_shipping_and_billing) + ")\n0312345678"));
            android.widget.CheckBox check = row.findViewById(R.id.check_box);
            row.performClick();
            assertTrue(!check.isChecked() && ((DvdAddressSelectActivity) select).savedCheckedAddressIds.isEmpty());
            row.performClick();
            assertTrue(check.isChecked());
            Shadows.shadowOf(select).clickMenuItem(R.id.menu_done);
            assertTrue(select.isFinishing());
            Shadows.shadowOf(order).receiveResult(selectIntent, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
            TextView count = order.findViewById(R.id.dvdOrderCount);
            for (int i = 0; i < 100 && !"1".equals(count.getText().toString()); i++) idle();
            assertEquals("1", count.getText().toString());
            order.findViewById(R.id.dvdPriceOverview).performClick();
            Activity detail = Screens.open(Shadows.shadowOf(order).getNextStartedActivity());
            assertEquals(DvdPaymentDetailActivity.class, detail.getClass());
            assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).toString().contains("DVD"));

            // Ordering contracts the DVD to that address.
            order.findViewById(R.id.dvdOrderButton).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 100 && !order.isFinishing(); i++) idle();
            assertTrue(order.isFinishing());
            assertEquals(String.valueOf(addressId), server.store.all("dvd_contracts").get(0).get("address_ids"));
        } finally {
            server.stop();
        }
    }

    /** Picks the media menu's item; returns the list of the screen it opens. */
    private static RecyclerView openFromMediaMenu(DvdTopFragment top, Activity home, int item, Class<?> screen) throws Exception {
        top.requireView().findViewById(R.id.dvdTopEditJacketButton).performClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        Activity list = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
        assertEquals(screen, list.getClass());
        return list(list.getWindow().getDecorView());
    }

    private static byte[] png() throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static RecyclerView list(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    private static DvdTopFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof DvdTopFragment && f.getView() != null) return (DvdTopFragment) f;
            DvdTopFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
