/*
 * Hosts a single VideoDetailFragment for the video id in the intent, below a toolbar with an Up
 * arrow. onCreate closes the screen with a toast when the id is missing or negative; otherwise it
 * places the fragment in fragment_container, on first creation only. The toolbar is hidden while
 * the activity is paused and shown on resume, and DetailHostListener callers can set its
 * visibility directly.
 */
package com.sylavo.tfam.detail;

import ui.DetailHostListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sylavo.tfam.R;

import app.extensions.ViewExtensionsKt;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class VideoDetailActivity extends AppCompatActivity implements DetailHostListener {
    Toolbar toolbar;
    private CompositeDisposable disposables;

    public static Intent createIntent(Context context, int id) {
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("video_id", id);
        return i;
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_fragment);
        FrameLayout root = findViewById(R.id.root_layout);
        ViewExtensionsKt.setInsetPadding(root, 0, 0, 0, 0);
        toolbar = findViewById(R.id.toolbar);
        // Created before the id check, so onDestroy can dispose it even when onCreate returns
        // early.
        disposables = new CompositeDisposable();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int videoId = getIntent().getIntExtra("video_id", -1);

        // getIntExtra returns -1 when the extra is absent, so this check rejects both a missing id
        // and a negative one.
        if (videoId < 0) {
            Toast.makeText(this, R.string.video_detail_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // On recreation the fragment manager restores the existing fragment, so a new fragment is
        // created only on first launch.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container,
                            VideoDetailFragment.newInstance(videoId))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up acts like the back button rather than navigating to a parent screen.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setVisibility(View.VISIBLE);
    }

}
