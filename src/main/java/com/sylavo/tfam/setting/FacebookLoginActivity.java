/*
 * Hosts either the disconnect screen or the login screen in the content area, depending on whether
 * a Facebook id is known. It switches between the two when a fragment reports a change through
 * FacebookStateListener. The id comes from saved state when present, else from the Intent built by
 * createIntent, and onSaveInstanceState stores it again so a recreated activity can pick the
 * screen. Each connect or disconnect sets RESULT_OK for the caller. Any dialog that reports
 * closing through OnDialogActionListener finishes the activity.
 */
package com.sylavo.tfam.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sylavo.tfam.CommonDialogFragment;

public class FacebookLoginActivity extends AppCompatActivity implements FacebookStateListener, CommonDialogFragment.OnDialogActionListener {
    private static final String EXTRA_FACEBOOK_ID = "facebookId";

    public static Intent createIntent(Context context, String facebookId){
        final Intent intent = new Intent(context, FacebookLoginActivity.class);
        intent.putExtra(EXTRA_FACEBOOK_ID, facebookId);
        return intent;
    }

    private String facebookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Saved state wins over the Intent, so an id set by onFacebookConnected is used after
        // recreation instead of the launch value.
        if(savedInstanceState != null && savedInstanceState.get(EXTRA_FACEBOOK_ID) != null){
            facebookId = savedInstanceState.getString(EXTRA_FACEBOOK_ID);
        } else {
            facebookId = getIntent().getStringExtra(EXTRA_FACEBOOK_ID);
        }

        // A stored id of "0" means the account is not linked
        if(!TextUtils.isEmpty(facebookId) && !"0".equals(facebookId)) {
            // An id such as "12345" reaches here; null, "" and "0" go to the login screen instead.
            showDisconnectFragment();
        }else{
            showLoginFragment();
        }
    }

    @Override
    public void onFacebookDisconnected() {
        // RESULT_OK tells the caller the link state changed; facebookId itself is not reset here.
        setResult(RESULT_OK);
        showLoginFragment();
    }

    @Override
    public void onFacebookConnected(String facebookId) {
        setResult(RESULT_OK);
        // Stored so onSaveInstanceState writes the new id and a recreated activity opens on the
        // disconnect screen.
        this.facebookId = facebookId;
        showDisconnectFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_FACEBOOK_ID, facebookId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves exactly like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDisconnectFragment(){
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment holds the content view, so only one of the two screens
        // is shown at a time.
        transaction.replace(android.R.id.content, FacebookDisconnectFragment.newInstance(), "facebook_disconnect");
        transaction.commit();
    }

    private void showLoginFragment(){
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, FacebookLoginFragment.newInstance(), "facebook_connect");
        transaction.commit();
    }

    @Override
    public void onDialogClosed(String dialogId) {
        // dialogId is ignored: every closed dialog ends this screen.
        finish();
    }
}
