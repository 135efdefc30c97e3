/*
 * Hosts the detail fragment for one video whose id comes from the "video_id" extra that newIntent
 * writes. onCreate sets up the toolbar with an up arrow that acts as back, and finishes with a
 * toast when the id is missing or not positive. It adds the fragment only on a fresh start, so a
 * recreated activity keeps the fragment the system restores.
 */
package com.sylavo.tfam.kindred;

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

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.extensions.ViewExtensionsKt;

public class KindredVideoDetailActivity extends AppCompatActivity {
    private CompositeDisposable disposables;
    Toolbar toolbar;

    public static Intent newIntent(Context ctx, long videoId) {
        Intent intent = new Intent(ctx, KindredVideoDetailActivity.class);
        intent.putExtra("video_id", videoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long videoId;
        setContentView(R.layout.activity_kindred_video_detail);
        // Sets the frame container's inset padding to zero on all four sides.
        ViewExtensionsKt.setInsetPadding((FrameLayout) findViewById(R.id.frame_container), 0, 0, 0, 0);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_photo_detail);
        this.disposables = new CompositeDisposable();
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra reads as 0, so it is rejected together with non-positive ids.
        videoId = getIntent().getLongExtra("video_id", 0);
        if (videoId <= 0) {
            // Duration 1 is Toast.LENGTH_LONG. finish() and return keep the fragment from being
            // created for an invalid id.
            Toast.makeText(this, (int) R.string.photo_not_found, 1).show();
            finish();
            return;
        }
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, KindredVideoDetailFragment.newInstance(videoId)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar is VISIBLE while started and GONE after onStop.
        this.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        this.toolbar.setVisibility(View.GONE);
        super.onStop();
    }
}
