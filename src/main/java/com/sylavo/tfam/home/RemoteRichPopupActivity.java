/*
 * Shows a server-supplied popup with a banner, a title, an optional message and one button,
 * tracking view, done and cancel events. onCreate reads the popup from the intent and closes at
 * once if it lacks contents or buttons. Otherwise it logs a view, marks the popup shown and binds
 * the views. finish is overridden to log a cancel, so paths that have already logged done, or that
 * have no valid popup, call super.finish directly.
 */
package com.sylavo.tfam.home;

import app.network.Analytics;
import app.network.IntentFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.UserAlertAndPopups;

import tracking.PopupTracker;

public class RemoteRichPopupActivity extends AppCompatActivity {
  private static final String EXTRA_POPUP = "extra_key_popup";

  public static Intent createIntent(Context context, UserAlertAndPopups.Popup popup) {
    return new Intent(context, RemoteRichPopupActivity.class)
        .putExtra(EXTRA_POPUP, popup);
  }

  private UserAlertAndPopups.Popup popup;

  /**
   * A popup needs contents and at least one button. Both onCreate and the button path check this
   * before reading its fields.
   */
  private boolean hasValidPopup() {
    return popup != null
      && popup.getContents() != null
      && popup.getButtons() != null
      && !popup.getButtons().isEmpty();
  }

  private void onButtonClick(View view) {
    completeOrFinish();
  }

  private void completeOrFinish() {
    if (!hasValidPopup()) {
      super.finish();
      return;
    }

    // When the content path resolves to no activity, the popup stays open, but the done event is
    // still logged.
    Intent rightBottomClickedAction = IntentFactory.createAppLaunchIntent(this, popup.getContentPath());

    if (IntentFactory.canResolveIntent(this, rightBottomClickedAction)) {
      startActivity(rightBottomClickedAction);
      super.finish();
    }

    trackEvent("t_done");
  }

  /**
   * Reads popup.getCode, so popup must be non-null whenever this runs.
   */
  private void trackEvent(String eventName) {
    Analytics.logEvent(
        this,
        eventName,
        new Analytics.EventBuilder(this)
            .setObjectName(popup.getCode())
            .setEventGroupName("remote_rich_popup")
            .build()
    );
  }

  @Override
  public void finish() {
    trackEvent("t_cancel");
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remote_rich_popup);

    ImageView image = findViewById(R.id.main_image);
    TextView titleView = findViewById(R.id.title);
    Button confirmButton = findViewById(R.id.popup_button);
    confirmButton.setOnClickListener(view -> onButtonClick(view));
    TextView messageView = findViewById(R.id.message);

    popup = getIntent().getParcelableExtra(EXTRA_POPUP);

    if (!hasValidPopup()) {
      super.finish();
      return;
    }

    trackEvent("t_view");
    new PopupTracker(this).markShown(popup);

    titleView.setText(popup.getContentsText());
    Glide.with(this).load(popup.getBannerUrl()).into(image);
    
    confirmButton.setText(popup.getButtonText());

    // An empty message hides its view, so it takes no space in the layout.
    if (TextUtils.isEmpty(popup.getMessage())) {
      messageView.setVisibility(View.GONE);
    } else {
      messageView.setText(popup.getMessage());
      messageView.setVisibility(View.VISIBLE);
    }
  }
}
