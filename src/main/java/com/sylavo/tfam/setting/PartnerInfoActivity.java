/*
 * Shows a read-only profile of the partner User passed in the intent and offers a release action.
 * onCreate looks up the views and, when the extra is present, bindPartner fills them. The release
 * button forwards the same User to PartnerReleaseActivity.
 */
package com.sylavo.tfam.setting;

import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.User;

public class PartnerInfoActivity extends AppCompatActivity {

    private User partner;
    TextView nicknameView;
    TextView lastNameView;
    TextView firstNameView;
    TextView birthdayView;
    ImageView avatarView;
    TextView genderContainer;
    TextView genderText;

    /**
     * The "partner" key must match the one read in onCreate.
     */
    public static Intent createIntent(Context context, User user) {
        Intent intent = new Intent(context, PartnerInfoActivity.class);
        intent.putExtra("partner", user);
        return intent;
    }

    private void onReleaseClick(View v) {
        openReleaseScreen();
    }

    private void openReleaseScreen() {
        // Without a partner extra, the release button does nothing.
        if (partner != null) {
            startActivity(PartnerReleaseActivity.createIntent(this, partner));
        }
    }

    private void bindPartner(User partner) {
        String avatarUrl = partner.getThumbUrl();
        // The image is requested only for a non-empty thumbnail URL; otherwise avatarView keeps
        // its layout image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this)
                    .load(PhotoRequests.createRequest(this, avatarUrl))
                    .into(avatarView);
        }
        firstNameView.setText(partner.getFirstName());
        lastNameView.setText(partner.getLastName());
        nicknameView.setText(partner.getNickname());
        birthdayView.setText(Logger.formatDate(partner.getBirthday()));

        // The sex value is parsed as a number: "1" picks the first gender_values entry, "2" the
        // second, and anything else hides the gender views. That includes text that fails to parse
        // and null, since Integer.valueOf throws NumberFormatException for both.
        int gender;
        try {
            gender = Integer.valueOf(partner.getSex());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            gender = 0;
        }
        String[] genders = getResources().getStringArray(R.array.gender_values);
        switch (gender) {
            case 1:
                genderContainer.setVisibility(View.VISIBLE);
                genderText.setText(genders[0]);
                break;
            case 2:
                genderContainer.setVisibility(View.VISIBLE);
                genderText.setText(genders[1]);
                break;
            default:
                // Both views are hidden here, while the two shown cases make only the container
                // visible.
                genderContainer.setVisibility(View.GONE);
                genderText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_partner_info);

        nicknameView = findViewById(R.id.partner_nickname);
        lastNameView = findViewById(R.id.partner_last_name);
        firstNameView = findViewById(R.id.partner_first_name);
        birthdayView = findViewById(R.id.partner_bday);
        avatarView = findViewById(R.id.partner_profile);
        genderContainer = findViewById(R.id.partner_gender_container);
        genderText = findViewById(R.id.partner_gender);

        findViewById(R.id.btn_release).setOnClickListener(this::onReleaseClick);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Intent i = getIntent();
        partner = i.getParcelableExtra("partner");
        // With no extra, every view keeps its layout contents.
        if (partner != null) {
            bindPartner(partner);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
