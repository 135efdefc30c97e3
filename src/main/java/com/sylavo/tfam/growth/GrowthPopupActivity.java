/*
 * Shows a one-screen promotional popup built from an InputParams parcel: an optional cover image
 * (static, or a GIF played once), a title, a message and one confirm button. createIntent packs
 * the params and an extra event bundle, and onCreate reads the params back, binds the views and
 * logs a view event. Pressing the button runs completeAndFinish, which either sets RESULT_OK or
 * launches the configured intent, then logs a done event and closes. The finished flag is shared
 * with onDestroy, so a cancel event is logged only when the screen goes away without the button
 * being pressed.
 */
package com.sylavo.tfam.growth;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.network.Analytics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.sylavo.tfam.R;

public class GrowthPopupActivity extends AppCompatActivity {

  private static final String RESULT_OK_ACTION =
      GrowthPopupActivity.class.getName() + ".ACTION_RESULT_OK";

  /**
   * Callers can pass this as the right-bottom action. Only its action string is compared, so any
   * intent with RESULT_OK_ACTION ends in setResult rather than startActivity.
   */
  public static final Intent resultOkIntent = new Intent(RESULT_OK_ACTION);

  ImageView image;
  TextView titleView;
  TextView messageView;
  Button confirmButton;
  private InputParams params;
  /**
   * Set at the start of completeAndFinish. onDestroy reads it to tell a completed popup from a
   * dismissed one.
   */
  private boolean finished = false;


  public static Intent createIntent(Context context, InputParams params, String largeImageUrl) {
    Intent intent = new Intent(context, GrowthPopupActivity.class);
    intent.putExtra("in_params", params);
    // If this activity is already in the task, CLEAR_TOP removes the activities above it rather
    // than stacking a second popup on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Bundle extras = new Bundle();
    // The image URL is stored under the popup-id key inside a nested bundle, not as a direct
    // extra.
    extras.putString("t_rich_popup_id", largeImageUrl);
    intent.putExtra("screen_additional_event_params", extras);
    return intent;
  }

  private void onButtonClick(View view) {
    completeAndFinish();
  }

  private void completeAndFinish() {
    finished = true;

    // With no configured action, the button only logs and closes the popup.
    if (params.getRightBottomClickedAction() != null) {
      // A match means a caller that started this screen for a result gets RESULT_OK back instead
      // of a new screen being opened.
      if (resultOkIntent.getAction().equals(params.getRightBottomClickedAction().getAction())) {
        setResult(RESULT_OK);
      } else {
        startActivity(params.getRightBottomClickedAction());
      }
    }

    if (!TextUtils.isEmpty(params.getFirebaseEventId())) {
      trackEvent("t_done", params.getFirebaseEventId());
    }

    finish();
  }

  private void trackEvent(String eventName, String firebaseEventId) {
    Analytics.logEvent(
        this,
        eventName,
        new Analytics.EventBuilder(this)
            .setEventName(firebaseEventId)
            .setEventGroupId("rich_popup")
            .build()
    );
  }

  private void bindPopupContent() {
    // GIF mode loads through Glide so the loop count can be limited, while static mode sets the
    // resource directly. A cover id of 0 leaves the layout's image untouched in both modes.
    if (params.getAnimationGif()) {
      if (params.getCoverResId() != 0) {
        Glide.with(this)
            .load(params.getCoverResId())
            .listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(
                  GlideException e,
                  Object model,
                  Target<Drawable> target,
                  boolean isFirstResource
              ) {
                // Returning false lets Glide go on with its default failure handling for the
                // target.
                return false;
              }

              @Override
              public boolean onResourceReady(
                  Drawable resource,
                  Object model,
                  Target<Drawable> target,
                  DataSource dataSource,
                  boolean isFirstResource
              ) {
                // Play the animation only once.
                if (resource instanceof GifDrawable) {
                  ((GifDrawable) resource).setLoopCount(1);
                }
                // Returning false lets Glide still put the drawable into the image view after the
                // loop count is set.
                return false;
              }
            })
            .into(image);
      }
    } else if (params.getCoverResId() != 0) {
      image.setImageResource(params.getCoverResId());
    }

    // Resource ids take precedence over plain strings. When both are absent, the layout's text
    // stays.
    if (params.getTitleResId() != 0) {
      titleView.setText(params.getTitleResId());
    } else if (!TextUtils.isEmpty(params.getTitle())) {
      titleView.setText(params.getTitle());
    }

    if (params.getMessageResId() != 0) {
      messageView.setText(params.getMessageResId());
    } else if (!TextUtils.isEmpty(params.getMessage())) {
      messageView.setText(params.getMessage());
    }

    // Without a label resource, the button keeps the text from the layout.
    if (params.getRightBottomButtonLabelResId() != 0) {
      confirmButton.setText(params.getRightBottomButtonLabelResId());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_growth_popup);
    image = findViewById(R.id.main_image);
    titleView = findViewById(R.id.title);
    messageView = findViewById(R.id.message);
    confirmButton = findViewById(R.id.confirm_button);
    confirmButton.setOnClickListener(view -> onButtonClick(view));

    // Params must be present. Without them the activity closes before binding, and onDestroy skips
    // the cancel event because params is null.
    params = getIntent().getParcelableExtra("in_params");

    if (params == null) {
      finish();
      return;
    }

    bindPopupContent();

    if (!TextUtils.isEmpty(params.getFirebaseEventId())) {
      trackEvent("t_view", params.getFirebaseEventId());
    }
  }

  @Override
  protected void onDestroy() {
    // Logs a cancel only when the button path did not run, such as a back press. The null check
    // covers the early exit in onCreate.
    if (!finished && params != null && !TextUtils.isEmpty(params.getFirebaseEventId())) {
      trackEvent("t_cancel", params.getFirebaseEventId());
    }

    super.onDestroy();
  }
}
