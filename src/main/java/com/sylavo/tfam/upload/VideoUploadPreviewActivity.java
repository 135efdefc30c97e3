/*
 * Plays one video Uri in a VideoView with media controls, a close icon as the home button and an
 * upload action. The upload action returns RESULT_OK with the same Uri as data, while closing or a
 * playback error ends the activity with RESULT_CANCELED.
 */
package com.sylavo.tfam.upload;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sylavo.tfam.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class VideoUploadPreviewActivity extends AppCompatActivity {

    @BindView(2131363196)
    Toolbar toolbar;
    @BindView(2131363242)
    VideoView videoView;

    /**
     * The Uri rides in the intent's data field, read by onCreate and returned as is by the upload
     * action.
     */
    public static Intent createIntent(Context context, Uri data) {
        Intent intent = new Intent(context, VideoUploadPreviewActivity.class);
        intent.setData(data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
        // Binding must precede setSupportActionBar because the toolbar field is set only by
        // ButterKnife.bind.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        Uri uri = getIntent().getData();
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view places its playback controls there, and they
        // are the only way playback starts on this screen.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error closes the screen with no result set, which the caller sees
                // as RESULT_CANCELED; returning true marks the error as handled.
                finish();
                return true;
            }
        });
        // Seeks to 1 ms but never calls start, so nothing plays until the user uses the
        // controller.
        videoView.seekTo(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_job, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_upload:
                Intent data = new Intent();
                data.setData(getIntent().getData());
                setResult(RESULT_OK, data);
                finish();
                return true;

            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
