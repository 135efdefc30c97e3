/*
 * Fills a VideoDetailFragment's header, footer, comment, favorite, date, child list, image and
 * play button fields from its layout and routes clicks on the image, comment button and comment
 * container to the fragment's handlers. Each clickable view is looked up once as a plain View,
 * then cast to ImageView, FrameLayout or RelativeLayout for the field, while the uncast view is
 * kept for unbind. The favorite button is a plain field with no handler. unbind nulls every field
 * and listener and throws if repeated.
 */
package com.sylavo.tfam.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.R;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  private VideoDetailFragment target;

  private View imageClickView;
  private View commentButtonView;
  private View commentContainerView;

  public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
    this.target = target;

    View view;
    target.headerContainer = Utils.findRequiredView(source, 2131362494, "field 'headerContainer'");
    target.footerContainer = Utils.findRequiredView(source, 2131362424, "field 'footerContainer'");
    target.commentIconView = Utils.findRequiredViewAsType(source, 2131362144, "field 'commentIconView'", ImageView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, 2131362145, "field 'commentTextView'", TextView.class);
    target.commentDateView = Utils.findRequiredViewAsType(source, 2131362141, "field 'commentDateView'", TextView.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, 2131362396, "field 'favoriteButton'", FrameLayout.class);
    target.videoDateView = Utils.findRequiredViewAsType(source, 2131362211, "field 'videoDateView'", TextView.class);
    target.childList = Utils.findRequiredViewAsType(source, 2131362078, "field 'childList'", TextView.class);
    // castView checks the found view is an ImageView, so a wrong type fails here at bind time
    // rather than at first use.
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'onClickImage'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
    // The uncast reference lets unbind remove the listener after the fragment's field is nulled.
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImage();
      }
    });
    view = Utils.findRequiredView(source, 2131362140, "field 'commentButton' and method 'onCommentButtonClicked'");
    // Same pattern: the field gets the FrameLayout cast, while the listener and stored reference
    // use the plain view.
    target.commentButton = Utils.castView(view, 2131362140, "field 'commentButton'", FrameLayout.class);
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131362142, "field 'commentContainer' and method 'onCommentDetailButtonClicked'");
    target.commentContainer = Utils.castView(view, 2131362142, "field 'commentContainer'", RelativeLayout.class);
    commentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentDetailButtonClicked();
      }
    });
    // The play button is only a field; this binding sets no listener on it.
    target.videoPlayButton = Utils.findRequiredViewAsType(source, 2131363241, "field 'videoPlayButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw before any field is touched.
    this.target = null;

    target.headerContainer = null;
    target.footerContainer = null;
    target.commentIconView = null;
    target.commentTextView = null;
    target.commentDateView = null;
    target.favoriteButton = null;
    target.videoDateView = null;
    target.childList = null;
    target.imageView = null;
    target.commentButton = null;
    target.commentContainer = null;
    target.videoPlayButton = null;

    // Listeners are removed through the binding's references because the fragment's fields are
    // already null.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
    commentContainerView.setOnClickListener(null);
    commentContainerView = null;
  }
}
