package com.sylavo.tfam.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.sylavo.tfam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewRulesTest {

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

    view.measure(exactly(400), exactly(100));
    assertEquals(20f, view.getTextSize(), 0.01f);

    view.setTextPercentageSizePerWidth(1.5f);
    view.measure(exactly(60), exactly(100));
    assertEquals(60f, view.getTextSize(), 0.01f);

    view.setTextPercentageSizePerWidth(-0.2f);
    view.measure(exactly(60), exactly(100));
    assertEquals(0f, view.getTextSize(), 0.01f);
  }
}
