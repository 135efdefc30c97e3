/*
 * Hosts one chat fragment for the family and partner ids passed in the launch intent, and passes
 * local upload broadcasts on to that fragment. onCreate registers the upload receiver before it
 * checks the ids, so the unregister in onDestroy still has a matching registration when a missing
 * id ends the screen through the finish dialog. Back handling, the sync menu item and the receiver
 * each look the fragment up by the shared tag "chatFragment". The fragment is added only on a
 * fresh start, so a recreated activity reuses the fragment that the fragment manager restores.
 */
package com.sylavo.tfam.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylavo.tfam.R;

import rx.subscriptions.CompositeSubscription;

public class ChatActivity extends AppCompatActivity {

    private CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Builds the launch intent with the three extra keys that onCreate reads; onCreate treats a
     * negative family or partner id as invalid.
     */
    public static Intent createIntent(Context context, int familyId, int partnerId, boolean isChatRead) {
        return new Intent(context, ChatActivity.class)
                .putExtra("familyId", familyId)
                .putExtra("partnerId", partnerId)
                .putExtra("isChatRead", isChatRead);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK finishes the activity; it
     * is shown when the intent lacks a valid id.
     */
    private void showFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_illegal_operation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ChatActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Adds the fragment over the whole content area, under the tag that every lookup in this class
     * uses.
     */
    private void showChatFragment(int familyId, int partnerId, boolean isChatRead) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, ChatFragment.newInstance(familyId, partnerId, isChatRead), "chatFragment");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back first asks the fragment to close its stamp panel; the normal back behaviour runs
        // only when closeStampLayout returns false.
        if (getSupportFragmentManager().findFragmentByTag("chatFragment") != null) {
            if (!((ChatFragment)getSupportFragmentManager().findFragmentByTag("chatFragment")).closeStampLayout()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Registered before the id checks so that the unconditional unregister in onDestroy always
        // has a matching registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(chatUploadReceiver,
                new IntentFilter("com.sylavo.tfam.transfer.ACTION_CHAT_UPLOAD"));

        // The -1 default makes an absent extra fail the check below, for example on an intent
        // built without createIntent.
        int familyId = getIntent().getIntExtra("familyId", -1);
        if (familyId < 0) {
            showFinishDialog();
            return;
        }

        int partnerId = getIntent().getIntExtra("partnerId", -1);
        if (partnerId < 0) {
            showFinishDialog();
            return;
        }

        // Skipped on recreation because the fragment manager restores the existing fragment;
        // adding it again would stack a second fragment under the same tag.
        if (savedInstanceState == null) {
            showChatFragment(familyId, partnerId, getIntent().getBooleanExtra("isChatRead", false));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        disposables.unsubscribe();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatUploadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes through onBackPressed, so it also closes an open stamp panel
            // first.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_sync_messages) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("chatFragment");
            if(fragment != null && fragment instanceof ChatFragment) {
                ((ChatFragment)fragment).reloadMessages();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The receiver uses the activity's fragment manager and drops broadcasts when no chat fragment
     * is present, as on the finish-dialog path.
     */
    private BroadcastReceiver chatUploadReceiver = new BroadcastReceiver() {
        private ChatFragment findChatFragment() {
            Fragment fragment = ChatActivity.this.getSupportFragmentManager().findFragmentByTag("chatFragment");
            if (fragment == null || !(fragment instanceof ChatFragmentBase)) {
                return null;
            }
            return (ChatFragment) fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatFragment chatFragment = findChatFragment();
            if (chatFragment == null) {
                return;
            }
            // Missing extras default to -1. statusCode 0 sends the uploaded photo with its uri and
            // album, 1 calls resendById, and any other value, including a missing one, calls
            // resendMessageById with the transfer id.
            int status = intent.getIntExtra("statusCode", -1);
            int uploadId = intent.getIntExtra("transferId", -1);
            Uri photoUri = intent.getParcelableExtra("photoUri");
            String album = intent.getStringExtra("putAlbum");
            switch (status) {
                case 0:
                    chatFragment.sendPhoto(uploadId, photoUri, album);
                    break;
                case 1:
                    chatFragment.resendById(uploadId);
                    break;
                default:
                    chatFragment.resendMessageById(uploadId);
            }
        }
    };
}
