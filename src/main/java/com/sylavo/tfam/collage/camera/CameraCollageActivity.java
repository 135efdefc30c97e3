/*
 * Hosts the sticker screen of the collage feature: onCreate inflates the layout, calls
 * setInsetPadding on the root LinearLayout with four zeros, places a new StickerFragment in the
 * container and then sets the window background drawable. newIntent builds the explicit Intent
 * that callers use to start it.
 */
package com.sylavo.tfam.collage.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavo.tfam.R;
import com.sylavo.tfam.collage.camera.sticker.StickerFragment;

import app.extensions.ViewExtensionsKt;

public class CameraCollageActivity extends AppCompatActivity {

    private void showFragment(final Fragment fragment) {
        // Uses replace rather than add, so any fragment already in the container is removed first;
        // commit schedules the transaction to run later rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public static Intent newIntent(final Context context) {
        return new Intent(context, CameraCollageActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_collage);
        ViewExtensionsKt.setInsetPadding((LinearLayout) findViewById(R.id.rootView), 0, 0, 0, 0);
        showFragment(StickerFragment.newInstance());
        getWindow().setBackgroundDrawableResource(R.drawable.ic_collage_content_bg);
    }
}
