/*
 * Builds five custom views inside a created Robolectric activity, most of them under the app
 * theme. Each is driven by measure, layout or a setter, and the test checks the value it computes:
 * text size per width, stepper icons, timeline label positions, the crop a photo gets, and the
 * preview's child count.
 */
package com.sylavo.tfam.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.tfam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewRulesTest {

  /**
   * An EXACTLY spec fixes the measured width, and the text size below is computed from that width.
   */
  private static int exactly(int size) {
    return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
  }

  /** Print preview text fits the width: size = width x the attribute's percentage, clamped to 0..1. */
  @Test
  public void printPreviewTextSizeFollowsWidth() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    activity.setTheme(R.style.AppTheme);
    PrintPreviewTextView view = new PrintPreviewTextView(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.textPercentageSizePerWidth, "5%").build());

    // The attribute "5%" is 0.05 of the 400 px width, which gives 20.
    view.measure(exactly(400), exactly(100));
    assertEquals(20f, view.getTextSize(), 0.01f);

    // The setter takes a fraction: 1.5 is clamped to 1, giving the full 60 px width, and -0.2
    // below is clamped to 0.
    view.setTextPercentageSizePerWidth(1.5f);
    view.measure(exactly(60), exactly(100));
    assertEquals(60f, view.getTextSize(), 0.01f);

    view.setTextPercentageSizePerWidth(-0.2f);
    view.measure(exactly(60), exactly(100));
    assertEquals(0f, view.getTextSize(), 0.01f);
  }

  /** The stepper clamps its step to 1..3: a step past the end shows every earlier step checked. */
  @Test
  public void stepperClampsStepAndMarksEarlierStepsChecked() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    activity.setTheme(R.style.AppTheme);
    // Step 5 is clamped to 3, so steps one and two show checked icons and step three shows its
    // active icon.
    FammViewStepper stepper = new FammViewStepper(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.currentStep, "5").build());

    assertEquals(R.drawable.ic_stepper_checked, iconRes(stepper, R.id.icon_one));
    assertEquals(R.drawable.ic_stepper_checked, iconRes(stepper, R.id.icon_two));
    assertEquals(R.drawable.ic_stepper_3_active, iconRes(stepper, R.id.icon_three));

    // Going back to step 1 makes step one active and step two inactive again.
    stepper.setStep(1);
    assertEquals(R.drawable.ic_stepper_1_active, iconRes(stepper, R.id.icon_one));
    assertEquals(R.drawable.ic_stepper_2_inactive, iconRes(stepper, R.id.icon_two));
  }

  private static int iconRes(View parent, int id) {
    // Reads, through Robolectric's drawable shadow, the resource id the icon was loaded from.
    return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  /** Album timeline labels sit halfway between their marker and the next, scaled to the height. */
  @Test
  public void timelineLabelsSitBetweenMarkers() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    activity.setTheme(R.style.AppTheme);
    AlbumTimeLineView timeline = new AlbumTimeLineView(activity);
    SparseIntArray markers = new SparseIntArray();
    markers.put(0, 2020);
    markers.put(50, 2021);
    timeline.setProvider(new AlbumTimeLineView.TimelineDataProvider() {
      @Override public int getMaxPosition() { return 100; }
      @Override public SparseIntArray getMarkers() { return markers; }
    });

    // Markers sit at 0 and 50 out of 100. The first label's midpoint is 25/100 = 0.25, and the
    // second's, between 50 and the end, is 75/100 = 0.75. Each label is placed at that fraction of
    // the 1000 px height less its own height.
    timeline.layout(0, 0, 100, 1000);

    assertEquals(2, timeline.getChildCount());
    TextView first = (TextView) timeline.getChildAt(0);
    TextView second = (TextView) timeline.getChildAt(1);
    assertEquals("2020", first.getText().toString());
    assertEquals((1000 - first.getMeasuredHeight()) * 0.25f, first.getY(), 0.5f);
    assertEquals("2021", second.getText().toString());
    assertEquals((1000 - second.getMeasuredHeight()) * 0.75f, second.getY(), 0.5f);
  }

  /** A wide photo in a still wider frame is scaled to cover it, so the crop stays inside the photo. */
  @Test
  public void widePhotoCoversWiderCropFrame() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    CropImageView crop = new CropImageView(activity);
    // Laid out first, so the 400x100 frame is known when the bitmap arrives.
    crop.layout(0, 0, 400, 100);
    crop.onResourceReady(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), null);

    // To cover the 4:1 frame, the 2:1 photo is scaled by 400/200 = 2 to 400x200. The frame then
    // sees the full width and the middle half of the height, from 0.25 to 0.75.
    assertEquals(new CropImageView.CroppedInfo(0f, 0.25f, 1f, 0.75f), crop.getCroppedInfo());
  }

  /** The print top calendar preview holds one set of pages, so nothing unbound covers the photos. */
  @Test
  public void calendarPreviewHoldsOneSetOfPages() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    activity.setTheme(R.style.AppTheme);
    PrintTopCalendarPreview preview = new PrintTopCalendarPreview(activity, null);

    assertEquals(1, preview.getChildCount());
  }
}
