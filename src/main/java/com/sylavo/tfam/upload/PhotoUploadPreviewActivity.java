/*
 * Shows one image Uri in an ImageView with a close icon as the home button and an upload action,
 * and hands a result back to the caller: RESULT_OK with the same Uri in the data field when upload
 * is chosen, RESULT_CANCELED when closed.
 */
package com.sylavo.tfam.upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PhotoUploadPreviewActivity extends AppCompatActivity {

    @BindView(2131362524)
    ImageView imageView;
    @BindView(2131363196)
    Toolbar toolbar;

    /**
     * The Uri rides in the intent's data field, which onCreate loads and the upload action returns
     * unchanged.
     */
    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, PhotoUploadPreviewActivity.class);
        intent.setData(uri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        // Binding has to follow setContentView so the views exist, and must come before
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        Uri uri = getIntent().getData();
        // With no Uri the ImageView stays empty, yet the upload action still returns RESULT_OK
        // with null data.
        if (uri != null) {
            Glide.with(this)
                    .load(uri)
                    .apply(new RequestOptions().r())
                    .into(imageView);
        }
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
