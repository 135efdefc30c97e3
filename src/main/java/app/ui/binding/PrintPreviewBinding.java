/*
 * Collects typed references to the nine child views of the print_preview layout under a
 * ConstraintLayout root. The children are a nested ConstraintLayout, a plain View, three images,
 * two PrintPreviewTextViews and two placeholder texts. inflate builds the tree and passes its root
 * to bind, which looks up each id in turn. bind then constructs the binding or throws a
 * NullPointerException with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PrintPreviewTextView;

public final class PrintPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * footer is the ConstraintLayout with id rootView, a child found by lookup and distinct from the
   * private rootView field that holds the layout root.
   */
  @NonNull
  public final ConstraintLayout footer;

  /**
   * divider is the plain View with id backgroundView.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView backLeftImage;

  @NonNull
  public final ImageView backRightImage;

  @NonNull
  public final ImageView imageRight;

  /**
   * previewTextBottom is the view with id childInfoText and previewTextTop the one with id
   * photoDate.
   */
  @NonNull
  public final PrintPreviewTextView previewTextBottom;

  @NonNull
  public final PrintPreviewTextView previewTextTop;

  @NonNull
  public final TextView noPhotoTextLeft;

  @NonNull
  public final TextView noPhotoTextRight;

  /**
   * Reached only from bind, with every argument already non-null. Three ImageView parameters, two
   * PrintPreviewTextView parameters and two TextView parameters share types, so swapping arguments
   * in bind compiles and binds the wrong view without error.
   */
  private PrintPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout footer,
      @NonNull View divider, @NonNull ImageView backLeftImage, @NonNull ImageView backRightImage,
      @NonNull ImageView imageRight, @NonNull PrintPreviewTextView previewTextBottom,
      @NonNull PrintPreviewTextView previewTextTop, @NonNull TextView noPhotoTextLeft,
      @NonNull TextView noPhotoTextRight) {
    this.rootView = rootView;
    this.footer = footer;
    this.divider = divider;
    this.backLeftImage = backLeftImage;
    this.backRightImage = backRightImage;
    this.imageRight = imageRight;
    this.previewTextBottom = previewTextBottom;
    this.previewTextTop = previewTextTop;
    this.noPhotoTextLeft = noPhotoTextLeft;
    this.noPhotoTextRight = noPhotoTextRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached hands the layout root itself to bind; a true attachToParent then adds it
    // to parent, which must be non-null.
    View root = inflater.inflate(R.layout.print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are checked in ASCII order of their names, so backLeftImage and backRightImage come
    // before backgroundView and rootView comes last; the exception names the earliest missing id
    // in that order.
    missingId: {
      id = R.id.backLeftImage;
      ImageView backLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (backLeftImage == null) {
        break missingId;
      }

      id = R.id.backRightImage;
      ImageView backRightImage = ViewBindings.findChildViewById(rootView, id);
      if (backRightImage == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.childInfoText;
      PrintPreviewTextView previewTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (previewTextBottom == null) {
        break missingId;
      }

      id = R.id.fammLogo;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.noPhotoTextLeft;
      TextView noPhotoTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTextLeft == null) {
        break missingId;
      }

      id = R.id.noPhotoTextRight;
      TextView noPhotoTextRight = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTextRight == null) {
        break missingId;
      }

      id = R.id.photoDate;
      PrintPreviewTextView previewTextTop = ViewBindings.findChildViewById(rootView, id);
      if (previewTextTop == null) {
        break missingId;
      }

      // This lookup targets a child whose id is rootView; the view passed in is the rootView
      // parameter, and the child found here becomes footer.
      id = R.id.rootView;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout.
      return new PrintPreviewBinding((ConstraintLayout) rootView, footer, divider, backLeftImage,
          backRightImage, imageRight, previewTextBottom, previewTextTop, noPhotoTextLeft, noPhotoTextRight);
    }
    // Converts the int id to its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
