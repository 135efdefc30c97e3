/*
 * Drives the dialog chain for sending a saved image to Instagram. showConfirmDialog asks the user
 * first; OK logs an event and moves to the caption step. If a non-empty caption is copied to the
 * clipboard, a dialog shows it and its button starts sharing; otherwise sharing starts directly.
 * Sharing sends an image SEND intent restricted to the Instagram package, and when no activity can
 * take it, an install dialog offers a market intent. The dialog field keeps only the most recently
 * shown dialog, and that is the one dismiss closes.
 */
package com.sylavo.tfam.collage.camera.sticker;

import app.network.Analytics;
import app.network.AppealUrls;
import app.network.ClipboardUtils;
import app.network.IntentFactory;
import app.network.Logger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;

class InstagramShareHelper {
    private final Uri uri;
    private AlertDialog dialog;
    private final Context context;

    InstagramShareHelper(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * An empty caption or a failed clipboard copy skips this dialog and goes straight to sharing,
     * so the caption step never stops the share.
     */
    private void showHelpDialog() {
        String caption = AppealUrls.getAppealText();
        if (TextUtils.isEmpty(caption)) {
            shareToInstagram(uri);
            return;
        }
        // The copy comes before the dialog, so the caption shown is already in the clipboard when
        // the button leads into Instagram.
        final boolean isCopySucceeded = ClipboardUtils.copyToClipboard(context, caption);
        if (!isCopySucceeded) {
            shareToInstagram(uri);
            return;
        }
        dialog = new AlertDialog.Builder(context, R.style.DialogTheme_TextMedium)
                .setTitle(R.string.dialog_share_instagram_title)
                .setMessage(caption)
                .setPositiveButton(R.string.dialog_share_instagram_button, this::onHelpClosed)
                .setCancelable(true)
                .show();
    }

    private void onHelpClosed(DialogInterface dialog, int which) {
        shareToInstagram(uri);
    }

    /**
     * Runs from the confirm dialog's OK button: it logs the confirmation, then continues to the
     * caption step.
     */
    private void onConfirmShare(DialogInterface dialog, int which) {
        Analytics.logEvent(
                context,
                "t_done",
                new Analytics.EventBuilder(context).setEventName("share_sticker").build());
        showHelpDialog();
    }

    /**
     * Only logs the cancel; nothing is shared and no further dialog opens.
     */
    private void onCancelShare(DialogInterface dialog, int which) {
        Analytics.logEvent(
                context,
                "t_cancel",
                new Analytics.EventBuilder(context).setEventName("share_sticker").build());
    }

    private void onInstallClick(DialogInterface dialog, int which) {
        final Intent marketIntent = IntentFactory.createMarketIntent("com.instagram.android");
        context.startActivity(marketIntent);
    }

    /**
     * Callers pass the uri field, which this parameter shadows.
     */
    private void shareToInstagram(Uri uri) {
        try {
            Intent feedIntent = new Intent("android.intent.action.SEND");
            feedIntent.setType("image/*");
            feedIntent.putExtra("android.intent.extra.STREAM", uri);
            feedIntent.setPackage("com.instagram.android");

            // Checking resolution first sends a missing app to the install dialog; the catch only
            // covers a start that fails after resolving.
            if (IntentFactory.hasResolvableActivity(context, feedIntent)) {
                context.startActivity(feedIntent);
            } else {
                showInstallDialog();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Logger.error("Failed to share instagram", e);
        }
    }

    private void showInstallDialog() {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.instagram_not_installed)
                .setPositiveButton(android.R.string.ok, this::onInstallClick)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Does nothing when no dialog has been shown yet; otherwise closes whichever of the three
     * dialogs was shown last.
     */
    void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void showConfirmDialog() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.stickermaker_instagram_dialog_message)
                .setPositiveButton(android.R.string.ok, this::onConfirmShare)
                .setNegativeButton(android.R.string.cancel, this::onCancelShare)
                .setCancelable(false)
                .show();
    }
}
