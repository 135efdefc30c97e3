/*
 * Shows one photo, given as a uri extra, in full screen. When that uri is a web URL it also offers
 * a save action that downloads the photo with the system DownloadManager. downloadImage records
 * the download id and registers a completion receiver. The receiver shows a toast only for that
 * id, and onDestroy unregisters the receiver only if a download was started.
 */
package com.sylavo.tfam.chat;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class ChatPhotoDetailActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Uri uri) {
        return new Intent(context, ChatPhotoDetailActivity.class)
                .putExtra("photoUri", uri);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.image)
    ImageView imageView;

    /**
     * Set once a download is enqueued; it guards the unregister in onDestroy, because
     * unregistering a receiver that was never registered throws.
     */
    private boolean downloadStarted;
    /**
     * Id of the most recent download; the receiver compares each incoming completion id against
     * it.
     */
    private long downloadId;
    private Uri photoUri;

    private Subscription disposables = Subscriptions.empty();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_photo_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // photoUri is also read by onPrepareOptionsMenu and by the save action.
        photoUri = getIntent().getParcelableExtra("photoUri");

        Glide.with(this)
                .load(photoUri)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (downloadStarted) {
            unregisterReceiver(downloadReceiver);
        }
        disposables.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.menu_save_image) {
            downloadImage(photoUri);
        }

        // Every item counts as handled, including items that match neither branch above.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_save_image);
        if (!Patterns.WEB_URL.matcher(photoUri.toString()).matches()) {
            menuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void downloadImage(Uri uri) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the uri's last path segment; for example, .../img/123.jpg is
        // saved as 123.jpg in that public directory.
        request.setDestinationInExternalPublicDir("Famm", uri.getLastPathSegment());
        request.allowScanningByMediaScanner();
        request.setMimeType("image/jpeg");

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        downloadStarted = true;

        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Completion broadcasts for other downloads carry different ids and are ignored; a
                // broadcast with no id reads as -1 and does not match.
                if (downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                    Toast.makeText(ChatPhotoDetailActivity.this, R.string.msg_saved_in_download, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
