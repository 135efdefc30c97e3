package com.sylavo.tfam.print2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.print2.edit.CalendarPagerAdapter;
import com.sylavo.tfam.print2.edit.PrintEditPagerAdapter;
import com.sylavo.tfam.print2.edit.PrintEditAlbumActivity;
import com.sylavo.tfam.print2.edit.PrintEditCalendarActivity;
import com.sylavo.tfam.print2.edit.selector.SelectFammPhotosFragment;
import com.sylavo.tfam.testing.RecordingJobScheduler;
import com.sylavo.tfam.testing.RegionDecoder;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.calendar.ui.FrontPhotoViewHolder;
import app.remote.PrintRepository;
import app.ui.binding.AlbumLeftBinding;
import app.ui.binding.DetailFormBinding;
import app.ui.binding.ListFrameBinding;
import app.ui.binding.PagerIndicatorBinding;
import app.ui.binding.PrintPreviewBinding3;
import stubserver.FammServer;

/**
 * The print tab job: home's print tab shows the print top; its preview opens the calendar and the
 * album editors, where a photo of the family's album is picked and saved (cropped, uploaded and set
 * on this month's calendar or album by the upload service); the order screen then orders the calendar to the family's
 * address with the registered card, without a charge (its detail lists the free first calendar), and
 * the first order ends on the trial thanks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingJobScheduler.class, RegionDecoder.class})
public class PrintTabJobTest {

    @Test
    public void eachMonthGetsItsOwnPrint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            PrintRepository prints = PrintRepository.Companion.getInstance();
            assertEquals("2026-11", prints.fetchPrintV4(app, "2026-11", false).getPrintItems().getCalendarItem().getItemDate());
            assertEquals("2026-12", prints.fetchPrintV4(app, "2026-12", false).getPrintItems().getCalendarItem().getItemDate());
        } finally {
            server.stop();
        }
    }

    @Test
    public void calendarAndAlbumAreEditedAndTheCalendarOrdered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            long address = seedFamily(server, me);
            // A second address, which this order leaves unticked.
            seedAddress(server, me, "Bo Lee", "5550101", "2 Main St");
            FragmentActivity home = (FragmentActivity) activity(AlbumTest.showAlbum(2).getContext());
            home.findViewById(R.id.tab_print).performClick();
            waitFor(() -> Screens.texts(home).contains("Ready to print"));
            PrintTopFragment top = find(home.getSupportFragmentManager());
            PrintPreviewBinding3 topViews = ReflectionHelpers.getField(top, "binding");
            // The top shows no load error's retry and no trial banner's button; its address rows stack, and it scrolls to the order button.
            assertFalse(Screens.texts(home).contains(app.getString(R.string.ui_button_error_retry_button)) || Screens.texts(home).contains("Trial"));
            assertTrue(topViews.layout.getChildAt(1).getTop() > 0 && topViews.button7.getHeight() > 0);
            // Its album thumbnail's right page holds two rows of three photos.
            assertTrue(rowOfThree(home.findViewById(R.id.photo4View), home.findViewById(R.id.photo5View), home.findViewById(R.id.photo7View)));

            topViews.button1.performClick();
            Activity preview = Screens.open(Screens.nextStarted(home, 5000));
            assertEquals(PrintPreviewActivity.class, preview.getClass());
            RecyclerView sides = (RecyclerView) ((PagerIndicatorBinding) ReflectionHelpers.getField(preview, "binding")).bottomPager.getChildAt(0);
            waitFor(() -> sides.findViewHolderForAdapterPosition(0) != null);
            // The calendar page shows its photo, which the user taps.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(((FrontPhotoViewHolder) sides.findViewHolderForAdapterPosition(0)).getBinding().frontLeftImage.getHeight() > 0);
            // Its month title is shown, in a size that follows the page's width.
            android.widget.TextView month = ((FrontPhotoViewHolder) sides.findViewHolderForAdapterPosition(0)).getBinding().preview;
            assertTrue(month.getText().length() > 0 && month.getWidth() > 0 && month.getTextSize() > 0);
            // Below it stand the month's calendar, then its two photos side by side.
            app.ui.binding.CalendarPreviewBinding page = ((FrontPhotoViewHolder) sides.findViewHolderForAdapterPosition(0)).getBinding();
            int[] left = new int[2], right = new int[2];
            page.frontLeftImage.getLocationInWindow(left);
            page.frontRightImage.getLocationInWindow(right);
            assertTrue(page.calendar.getHeight() > 0 && left[1] == right[1] && left[0] < right[0]);
            ((FrontPhotoViewHolder) sides.findViewHolderForAdapterPosition(0)).getBinding().frontLeftImage.performClick();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            FragmentActivity edit = (FragmentActivity) Screens.open(Screens.nextStarted(preview, 5000));
            assertEquals(PrintEditCalendarActivity.class, edit.getClass());

            CalendarPagerAdapter calendarPages = ReflectionHelpers.callInstanceMethod(edit, "getPhotoPagerAdapter");
            // The round photo's page shows its crop area below the month and its calendar.
            waitFor(() -> calendarPages.getFragment(1) != null && calendarPages.getFragment(1).getView() != null);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(calendarPages.getFragment(1).getView().findViewById(R.id.edit_crop).getHeight() > 0);
            pickPhotoAndSave(edit, () -> calendarPages.getFragment(0).getCroppedInfo() != null, R.id.menu_action_save);
            Map<?, ?> photo1 = (Map<?, ?>) ((Map<?, ?>) server.store.all("print_items").get(0).get("photos")).get("photo1");
            assertTrue(String.valueOf(photo1.get("clipped_image_url")).contains("/famm-images/"));
            assertEquals(1.0, ((Number) ((Map<?, ?>) photo1.get("clipped_bound")).get("height")).doubleValue(), 0.001);

            // The preview's album page opens the album editor; its photo is set on the month's album.
            RecyclerView albumSides = (RecyclerView) ((PagerIndicatorBinding) ReflectionHelpers.getField(preview, "binding")).topPager.getChildAt(0);
            waitFor(() -> albumSides.findViewHolderForAdapterPosition(0) != null);
            // The album page's photos stand side by side.
            AlbumLeftBinding albumPage = ReflectionHelpers.getField(albumSides.findViewHolderForAdapterPosition(0), "albumLeftBinding");
            albumPage.photo1View.getLocationInWindow(left);
            albumPage.photo2View.getLocationInWindow(right);
            assertTrue(albumPage.photo1View.getHeight() > 0 && left[1] == right[1] && left[0] < right[0]);
            // Its next page's six photos stand in two rows of three.
            androidx.viewpager2.widget.ViewPager2 albumPager = ((PagerIndicatorBinding) ReflectionHelpers.getField(preview, "binding")).topPager;
            albumPager.setCurrentItem(1, false);
            waitFor(() -> albumSides.findViewHolderForAdapterPosition(1) != null);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            app.ui.binding.AlbumRightBinding nextPage = ReflectionHelpers.getField(albumSides.findViewHolderForAdapterPosition(1), "albumRightBinding");
            assertTrue(rowOfThree(nextPage.photo4View, nextPage.photo5View, nextPage.photo7View));
            albumPager.setCurrentItem(0, false);
            waitFor(() -> albumSides.findViewHolderForAdapterPosition(0) != null);
            albumPage.photo1View.performClick();
            FragmentActivity albumEdit = (FragmentActivity) Screens.open(Screens.nextStarted(preview, 5000));
            assertEquals(PrintEditAlbumActivity.class, albumEdit.getClass());
            PrintEditPagerAdapter albumPages = ReflectionHelpers.callInstanceMethod(albumEdit, "getPhotoAdapter");
            pickPhotoAndSave(albumEdit, () -> albumPages.getFragment(0).getCroppedInfo() != null, R.id.menuSave);
            assertTrue(((Map<?, ?>) server.store.all("print_items").get(1).get("photos")).containsKey("photo1"));

            topViews.button7.performClick();
            Activity order = Screens.open(Screens.nextStarted(home, 5000));
            assertEquals(PrintOrderActivity.class, order.getClass());
            DetailFormBinding orderViews = ReflectionHelpers.getField(order, "binding");
            waitFor(() -> orderViews.addressTable.getChildCount() > 4);
            // The screen scrolls to the address rows, whose boxes sit under their headings, and the order detail link has its label.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(orderViews.addressTable.getChildAt(2).getHeight() > 0 && orderViews.orderDetailButton.getWidth() > 0);
            assertEquals(orderViews.subtitleText.getLeft(), orderViews.addressTable.getChildAt(2).findViewById(R.id.calendarOrdered).getLeft());
            assertEquals(orderViews.titleText.getLeft(), orderViews.addressTable.getChildAt(2).findViewById(R.id.albumOrdered).getLeft());
            orderViews.addressTable.getChildAt(2).findViewById(R.id.calendarOrdered).performClick();
            // Ticking the album too counts both items apart; unticked again, the calendar alone is ordered.
            orderViews.addressTable.getChildAt(2).findViewById(R.id.albumOrdered).performClick();
            waitFor(() -> orderViews.countText.getText().toString().endsWith("1 calendar, 1 album"));
            orderViews.addressTable.getChildAt(2).findViewById(R.id.albumOrdered).performClick();
            waitFor(() -> orderViews.countText.getText().toString().endsWith("1 calendar"));
            waitFor(() -> "1".equals(ReflectionHelpers.<Map<?, ?>>getField(order, "estimateMap")
                    .get("packages_addresses[0][packages][0][package_count]")));
            // The screen reads top to bottom: the heading, "Add address", the table, the count, today's then next month's
            // charge, the card, the points, "About points", the terms notice, and last "Place order", drawn as a button.
            waitFor(() -> orderViews.nextMonthChargeText.getText().length() > 0);
            assertTrue(topToBottom(orderViews.orderDetailButton, orderViews.addAddressButton, orderViews.addressTable, orderViews.countText,
                    orderViews.thisMonthChargeText, orderViews.nextMonthChargeText, orderViews.paymentMethodButton, orderViews.pointText,
                    orderViews.pointHelpButton, orderViews.noticeText, orderViews.privacyPolicyButton, orderViews.orderButton));
            assertTrue(orderViews.orderButton.getBackground() != null);
            // The order detail lists this month's items: one calendar of 1,000 yen, free as the family's first.
            orderViews.orderDetailButton.performClick();
            Activity detail = Screens.open(Screens.nextStarted(order, 5000));
            assertEquals(PrintOrderDetailActivity.class, detail.getClass());
            waitFor(() -> Collections.indexOfSubList(Screens.texts(detail), List.of("calendar", "¥1,000", "1", "¥0")) >= 0);
            // Next month's calendar is charged: only this month's first calendar is free.
            assertTrue(Screens.texts(detail).toString(), Collections.indexOfSubList(Screens.texts(detail),
                    List.of("Shipping next month", "calendar", "¥1,000", "1", "¥1,000")) >= 0);
            // The row's columns stand apart: a gap lies between the unit price and the count.
            android.widget.TextView unitPrice = detail.findViewById(R.id.unit_price);
            android.view.View count = ((android.view.View) unitPrice.getParent()).findViewById(R.id.item_count);
            waitFor(() -> count.getLeft() > 0);
            assertTrue(count.getLeft() - unitPrice.getLeft() - unitPrice.getPaint().measureText(unitPrice.getText().toString()) > 8);
            orderViews.orderButton.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent thanks = Screens.nextStarted(order, 5000);
            assertNotNull(thanks);
            assertEquals(TrialPrintOrderThanksActivity.class, Screens.open(thanks).getClass());
            assertEquals("not_charged", server.store.all("package_orders").get(0).get("payment_status"));
            Map<String, Object> ordered = server.store.all("package_print_addresses").get(0);
            assertEquals(address, ((Number) ordered.get("address_id")).longValue());
            assertEquals(1L, ((Number) ordered.get("package_id")).longValue());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUploadedPhotosPositionIsSelectedInTheUploadedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            ActivityController<PrintEditCalendarActivity> screen = Robolectric.buildActivity(PrintEditCalendarActivity.class,
                    PrintEditCalendarActivity.Companion.newIntent(app, 1, 0)).setup();
            FragmentActivity edit = screen.get();
            waitFor(() -> ReflectionHelpers.getField(edit, "viewData") != null && edit.getSupportFragmentManager().findFragmentByTag("f0") != null
                    && edit.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Fragment uploaded = edit.getSupportFragmentManager().findFragmentByTag("f0");
            ReflectionHelpers.<print.permission.CalendarViewModel>callInstanceMethod(edit, "getViewModel").getUploadedPositionLive().setValue(2);
            ShadowLooper.idleMainLooper();
            assertEquals(Integer.valueOf(2), ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(uploaded, "getAdapter"), "selectedPosition"));
            // Closed, so its view model stops taking the app's upload broadcasts.
            screen.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }


    /** The family's address, registered card and two album photos whose images the server holds. Returns the address id. */
    static long seedFamily(FammServer server, int userId) {
        Object familyId = server.store.where("users", u -> ((Number) u.get("id")).intValue() == userId).get(0).get("family_id");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap image = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        for (int i = 1; i <= 2; i++) {
            for (String key : new String[]{"f/" + i + "/p", "f/" + i + "/p/large"}) {
                server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", key, "data", jpeg.toByteArray()));
            }
            Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", userId,
                    "image_url", server.baseUrl() + "famm-photos/f/" + i + "/p", "photo_hash", "hash" + i,
                    "photo_date", 1700000000L + i * 86400L, "width", 1200, "height", 900, "session_id", "s" + i,
                    "feed_content", "feed_s" + i, "fav", 0));
            photo.put("is_active", 1);
            photo.put("reg_date", 1700000000L);
            Map<String, Object> row = server.store.insert("photos", photo);
            server.store.update("photos", ((Number) row.get("id")).longValue(), Map.of("photo_id", row.get("id")));
        }
        long address = seedAddress(server, userId, "Ann Lee", "5550100", "1 Main St");
        server.store.insert("payment_customers", Map.of("payment_type", 1, "last4", "4242", "expire", "3012"));
        return address;
    }

    /** An address of the user's family in Springfield. Returns its id. */
    private static long seedAddress(FammServer server, int userId, String name, String phone, String address1) {
        Object familyId = server.store.where("users", u -> ((Number) u.get("id")).intValue() == userId).get(0).get("family_id");
        long address = ((Number) server.store.insert("addresses", Map.of("family_id", familyId, "user_id", userId,
                "name", name, "country_code", "US", "location_id", 2, "postal_code", "12345", "address_type", 1,
                "phone_number", phone, "address1", address1, "address2", "Springfield")).get("id")).longValue();
        server.store.update("addresses", address, Map.of("address_id", address, "reg_date", 0, "update_date", 0));
        return address;
    }

    /** Picks the album's first photo in the editor for its current page, waits for the crop, saves and runs the upload. */
    private static void pickPhotoAndSave(FragmentActivity edit, BooleanSupplier cropped, int saveMenu) throws Exception {
        SelectFammPhotosFragment album = null;
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectFammPhotosFragment) album = (SelectFammPhotosFragment) f;
        }
        RecyclerView photos = ((ListFrameBinding) ReflectionHelpers.getField(album, "_binding")).list;
        waitFor(() -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(cropped);
        Shadows.shadowOf(edit).clickMenuItem(saveMenu);
        RecordingJobScheduler.runWork("com.sylavo.tfam.upload.PrintUploadEditPhotosService");
        waitFor(edit::isFinishing);
    }

    /** Whether the first two views stand side by side, sharing the screen's width by three, and the third under the first. */
    private static boolean rowOfThree(android.view.View first, android.view.View second, android.view.View below) {
        int[] a = new int[2], b = new int[2], c = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        below.getLocationInWindow(c);
        return first.getHeight() > 0 && 3 * first.getWidth() + 3 >= first.getRootView().getWidth()
                && a[1] == b[1] && a[0] < b[0] && c[0] == a[0] && c[1] >= a[1] + first.getHeight();
    }

    /** Whether the views stand one under another in this order, the last at the end of its column. */
    private static boolean topToBottom(android.view.View... views) {
        for (int i = 1; i < views.length; i++) {
            if (views[i].getHeight() == 0 || views[i].getTop() < views[i - 1].getBottom()) return false;
        }
        android.view.ViewGroup column = (android.view.ViewGroup) views[views.length - 1].getParent();
        return column.getChildAt(column.getChildCount() - 1) == views[views.length - 1];
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    private static PrintTopFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof PrintTopFragment) return (PrintTopFragment) f;
            PrintTopFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
