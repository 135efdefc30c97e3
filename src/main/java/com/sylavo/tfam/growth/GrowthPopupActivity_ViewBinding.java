/*
 * Binds a GrowthPopupActivity to its layout with Butter Knife. An image, two text views and a
 * button are stored in the activity's fields, and the button's clicks go to
 * onRightBottomButtonClicked. unbind clears the fields and the listener, and throws if the binding
 * was already cleared.
 */
package com.sylavo.tfam.growth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class GrowthPopupActivity_ViewBinding implements Unbinder {
  private GrowthPopupActivity target;

  private View rightBottomButtonView;

  public GrowthPopupActivity_ViewBinding(final GrowthPopupActivity target, View source) {
    this.target = target;

    View view;
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'coverImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageText'", TextView.class);
    // The button is both a field and a click target. It is looked up once as a plain View and then
    // cast, and castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.rightBottomButton, "field 'rightBottomButton' and method 'onRightBottomButtonClicked'");
    target.rightBottomButton = Utils.castView(view, R.id.rightBottomButton, "field 'rightBottomButton'", Button.class);
    rightBottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBottomButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GrowthPopupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.titleText = null;
    target.messageText = null;
    target.rightBottomButton = null;

    rightBottomButtonView.setOnClickListener(null);
    rightBottomButtonView = null;
  }
}
