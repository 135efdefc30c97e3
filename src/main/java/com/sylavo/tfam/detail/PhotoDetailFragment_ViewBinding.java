/*
 * Fills a PhotoDetailFragment's header, footer, date, child list, photo and comment and favorite
 * view fields from its layout and wires three clickable views to its handler methods. The comment
 * container and comment button are both fields and click sources; the favorite button is only a
 * click source, while a separate favorite icon view is the stored field. unbind nulls every field,
 * removes the three listeners and throws if called again.
 */
package com.sylavo.tfam.detail;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoDetailFragment_ViewBinding implements Unbinder {
  private PhotoDetailFragment target;

  /**
   * Held so unbind can still reach the clickable views after the fragment's own fields are nulled.
   */
  private View commentContainerView;
  private View commentButtonView;
  private View favoriteButtonView;

  public PhotoDetailFragment_ViewBinding(final PhotoDetailFragment target, View source) {
    this.target = target;

    View view;
    target.headerContainer = Utils.findRequiredView(source, 2131362494, "field 'headerContainer'");
    target.footerContainer = Utils.findRequiredView(source, 2131362424, "field 'footerContainer'");
    target.photoDateView = Utils.findRequiredViewAsType(source, 2131362211, "field 'photoDateView'", TextView.class);
    target.childList = Utils.findRequiredViewAsType(source, 2131362078, "field 'childList'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", PhotoView.class);
    // One lookup serves both the field and the click handler, so the same view is stored in the
    // fragment and here.
    view = Utils.findRequiredView(source, 2131362142, "field 'commentContainer' and method 'onCommentDetailButtonClicked'");
    target.commentContainer = view;
    commentContainerView = view;
    // The debouncing listener suppresses rapid repeat taps before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentDetailButtonClicked();
      }
    });
    target.commentIconView = Utils.findRequiredViewAsType(source, 2131362143, "field 'commentIconView'", ImageView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, 2131362145, "field 'commentTextView'", TextView.class);
    target.commentDateView = Utils.findRequiredViewAsType(source, 2131362141, "field 'commentDateView'", TextView.class);
    target.favoriteIconView = Utils.findRequiredViewAsType(source, 2131362397, "field 'favoriteIconView'", CheckedTextView.class);
    view = Utils.findRequiredView(source, 2131362140, "field 'commentButton' and method 'onCommentButtonClicked'");
    target.commentButton = view;
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentButtonClicked();
      }
    });
    // The favorite button gets no field here; only its listener is bound.
    view = Utils.findRequiredView(source, 2131362396, "method 'onFavoriteButtonClicked'");
    favoriteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavoriteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoDetailFragment target = this.target;
    // Throws on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.footerContainer = null;
    target.photoDateView = null;
    target.childList = null;
    target.imageView = null;
    target.commentContainer = null;
    target.commentIconView = null;
    target.commentTextView = null;
    target.commentDateView = null;
    target.favoriteIconView = null;
    target.commentButton = null;

    // Listeners are removed through the binding's own references because the fragment's fields
    // were nulled above.
    commentContainerView.setOnClickListener(null);
    commentContainerView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
  }
}
