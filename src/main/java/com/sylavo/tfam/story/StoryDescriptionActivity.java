/*
 * Intro screen offering a sample story or a photo upload. The sample button forwards this
 * activity's own story extra to StoryActivity with request 0. The upload button, after a confirm
 * dialog, opens PhotoUploadActivity with request 1, and onActivityResult tells the two apart by
 * those codes. A RESULT_OK from the story closes this screen with RESULT_OK too, and a non-empty
 * photo pick starts the upload service and closes it.
 */
package com.sylavo.tfam.story;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StoryJson;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.upload.PhotoUploadActivity;

import java.util.ArrayList;

public class StoryDescriptionActivity extends AppCompatActivity {

    @BindView(R.id.famm_logo)
    ImageView logoImageView;
    @BindView(R.id.top_panel)
    View topPanel;

    public static Intent createIntent(
            @NonNull final Context context,
            @NonNull final StoryJson.Story story
    ) {
        return new Intent(context, StoryDescriptionActivity.class)
                .putExtra("extra_story", story);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_story_description);
        ButterKnife.bind(this);
        // Tints the top panel with the accent colour and the logo grey, as the story pages do for
        // their logos.
        ViewTinter.tint(topPanel, ContextCompat.getColor(this, R.color.colorAccent));
        ViewTinter.tint(logoImageView, Color.GRAY);
    }

    @OnClick(R.id.photo_upload_button)
    void onPhotoUploadButtonClicked() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.story_photo_upload_dialog_title)
                .setMessage(R.string.story_photo_upload_dialog_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        startActivityForResult(PhotoUploadActivity.createIntent(StoryDescriptionActivity.this), 1);
                    }
                })
                .show();
    }

    @OnClick(R.id.show_sample_button)
    void onShowSampleButtonClicked() {
        // The extra is passed through unchanged. If it is absent, StoryActivity receives no story
        // and closes itself at once.
        startActivityForResult(
                StoryActivity.createIntent(this, (StoryJson.Story) getIntent().getParcelableExtra("extra_story")),
                0);
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the sample, whether from its back key or a finished upload, closes this
        // screen too. A pull-down or any other result keeps it open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            final ArrayList photoList = data.getParcelableArrayListExtra("photos");
            if (photoList != null && !photoList.isEmpty()) {
                startService(PhotoUploadService.createIntent(this, photoList));
                Toast.makeText(this, R.string.upload_started, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

}
