/*
 * One test drives the family chat through its screens against a stub server. It puts a partner
 * into the signed-in user's family, posts as that partner over HTTP and walks from the splash
 * screen to the chat. After each step it checks both the screen's texts and the server's stored
 * rows. waitFor polls a condition while idling the main looper, so UI callbacks and background
 * work both move on; messages and photoRow read the stored chat rows and the list's views, and
 * post sends as a given member.
 */
package com.sylavo.tfam.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.api.NicoAuth;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;
import com.sylavo.tfam.transfer.ChatPhotoUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Job 2, the family chat. No code, link or push of this program starts ChatLoadingActivity, so the
 * test starts it itself once the app has reached home: the chat shows the family's messages, sends
 * a text (the server's time replaces "Sending"), shows the partner's message as it comes over the
 * chat socket (and reports the user's view date back), and sends a photo whose detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatLoadsSendsAndReceivesMessagesAndPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, as the flow below answers no permission request.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // The partner gets this family id from the store row, so both users share one chat.
            Object familyId = server.store.get("users", userId).get("family_id");
            // Inserted straight into the store with its own token, which post sends together with
            // the row's id.
            Map<String, Object> partner = server.store.insert("users", Map.of("token", "partner-token",
                    "family_id", familyId, "family_apply_state", 2, "nickname", "Ken"));
            // Posted before any screen opens, so it must arrive with the chat's first load.
            post(server, partner, "Hello from Ken");

            Activity splash = Screens.open(SplashActivity.createIntent(app));
            // Waits up to 20 s for the splash screen to start the next screen, which must be home.
            Activity home = Screens.open(Screens.nextStarted(splash, 20000));
            assertEquals(HomeActivity.class, home.getClass());
            Activity loading = Screens.open(new Intent(home, ChatLoadingActivity.class));
            Activity chat = Screens.open(Screens.nextStarted(loading, 10000));
            // waitFor gives up silently after its rounds, so the assertion below is the one that
            // fails, with the screen's texts as its message.
            waitFor(() -> Screens.texts(chat).contains("Hello from Ken"));
            assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("Hello from Ken"));

            ((EditText) chat.findViewById(R.id.input_message)).setText("Hi Ken");
            chat.findViewById(R.id.chat_submit_button).performClick();
            String sending = app.getString(R.string.chat_status_sending);
            // Both must hold: the Sending status is replaced, and the server stored the text
            // exactly once, so a repeated post fails too.
            waitFor(() -> !Screens.texts(chat).contains(sending) && messages(server, "Hi Ken") == 1);
            assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("Hi Ken") && !Screens.texts(chat).contains(sending));
            assertEquals(1, messages(server, "Hi Ken"));

            // Posting before the chat has subscribed to its family on the socket could broadcast
            // the message while no one is listening.
            waitFor(() -> server.chatSocket.subscribed(familyId) > 0);
            post(server, partner, "Dinner at 7?");
            // Also waits for the chat to report its view date back onto the user's row.
            waitFor(() -> Screens.texts(chat).contains("Dinner at 7?") && server.store.get("users", userId).get("chat_view_date") != null);
            assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("Dinner at 7?"));
            assertNotNull(server.store.get("users", userId).get("chat_view_date"));

            chat.findViewById(R.id.chat_camera_button).performClick();
            // The picker is never opened; the test answers it directly with a result.
            Intent picker = Shadows.shadowOf(chat).getNextStartedActivity();
            File photo = new File(app.getCacheDir(), "chat-photo.jpg");
            // A real 40 x 30 JPEG in the cache dir gives the upload a readable file.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ArrayList<Uri> photos = new ArrayList<>(List.of(Uri.fromFile(photo)));
            Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", photos).putExtra("putAlbum", "0"));
            // The chat hands the upload to ChatPhotoUploadService. The test builds that service
            // and calls its protected onHandleIntent by reflection on a thread of its own, which
            // leaves the main looper free for waitFor to idle.
            Intent upload = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(ChatPhotoUploadService.class.getName(), upload.getComponent().getClassName());
            IntentService service = Robolectric.buildIntentService(ChatPhotoUploadService.class, upload).create().get();
            Thread uploading = new Thread(() -> ReflectionHelpers.callInstanceMethod(IntentService.class, service, "onHandleIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, upload)));
            uploading.start();
            ListView list = chat.findViewById(android.R.id.list);
            // Done once the upload thread has ended, a row shows its image and no message is still
            // Sending.
            waitFor(() -> !uploading.isAlive() && photoRow(list) != null && !Screens.texts(chat).contains(sending));
            // Exactly one stored chat row has content_type 2 after the photo is sent.
            assertEquals(1, server.store.where("chats", c -> ((Number) c.get("content_type")).intValue() == 2).size());
            photoRow(list).performClick();
            Activity detail = Screens.open(Shadows.shadowOf(chat).getNextStartedActivity());
            assertEquals(ChatPhotoDetailActivity.class, detail.getClass());
            // The detail screen gets the local file's URI from the picker, not a server address.
            assertEquals(Uri.fromFile(photo), detail.getIntent().getParcelableExtra("photoUri"));
        } finally {
            server.stop();
        }
    }

    /** The image of the list's photo message that is shown, or null. */
    private static View photoRow(ListView list) {
        // Only laid-out rows are children, so the first visible image among them is returned; rows
        // without a shown image are passed over.
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.image);
            if (image.getVisibility() == View.VISIBLE) return image;
        }
        return null;
    }

    private static int messages(FammServer server, String text) {
        // A row counts when its content map's text equals the given text.
        return server.store.where("chats", c -> text.equals(((Map<?, ?>) c.get("content")).get("text"))).size();
    }

    /** Posts a text to the family chat as the member would, with the member's id and token. */
    private static void post(FammServer server, Map<String, Object> member, String text) throws Exception {
        // The path is appended to baseUrl as is, so the base url must end with a slash;
        // content_type 1 is the form value sent for a text.
        Request request = new Request.Builder().url(server.baseUrl() + "api/v3/chats/post")
                .header(NicoAuth.FIELD_NAME_AUTH_HEADER, NicoAuth.getAuthHeaderValue(((Number) member.get("id")).intValue(), (String) member.get("token")))
                .post(new FormBody.Builder().add("content_type", "1").add("text", text).build()).build();
        // The try block closes the response; any non-2xx status fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 750 rounds, each advancing the main looper's clock by 20 ms and sleeping 20 ms
        // of real time, so about 15 s of real waiting. On time out it returns without failing.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
