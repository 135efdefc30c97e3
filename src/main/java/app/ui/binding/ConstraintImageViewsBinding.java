/*
 * Wraps an already inflated ConstraintLayout and exposes its image, overlay and stroke children as
 * typed final fields. The only entry point is bind, which looks each child up by resource id and
 * fails fast on the first one that is absent, so a constructed binding never holds a null view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ConstraintImageViewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View overlay;

  @NonNull
  public final View stroke;

  private ConstraintImageViewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull View overlay, @NonNull View stroke) {
    this.rootView = rootView;
    this.image = image;
    this.overlay = overlay;
    this.stroke = stroke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run image, overlay, stroke, and id always holds the last id tried, so the exception
   * names the first missing view. The cast to ConstraintLayout happens only after all three are
   * found, so a root of another type surfaces as a ClassCastException instead.
   */
  @NonNull
  public static ConstraintImageViewsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.stroke;
      View stroke = ViewBindings.findChildViewById(rootView, id);
      if (stroke == null) {
        break missingId;
      }

      return new ConstraintImageViewsBinding((ConstraintLayout) rootView, image, overlay,
          stroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
