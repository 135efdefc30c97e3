/*
 * Binds the crop_layout screen: a ConstraintLayout root with a frame container, an overlay view, a
 * CircleCutOutView, a CropImageView, a coordinator area with a bottom sheet layout, and a touch
 * frame. inflate creates the view tree and passes the root to bind. bind resolves each child by id
 * in sequence and throws a NullPointerException naming the first id it cannot find. The root is
 * exposed twice, through getRoot and through the main field. Both inflate overloads end in bind,
 * so the checks run however the binding is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.edit.CircleCutOutView;
import com.sylavo.tfam.view.CropImageView;

public final class CropLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addImageLayout;

  @NonNull
  public final View overlay;

  @NonNull
  public final CircleCutOutView cutOutView;

  @NonNull
  public final CropImageView cropView;

  /**
   * Same object as rootView. bind assigns it from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final FrameLayout toolbarFrame;

  private CropLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addImageLayout, @NonNull View overlay,
      @NonNull CircleCutOutView cutOutView, @NonNull CropImageView cropView,
      @NonNull ConstraintLayout main, @NonNull CoordinatorLayout coordinator,
      @NonNull ConstraintLayout bottomLayout, @NonNull FrameLayout toolbarFrame) {
    this.rootView = rootView;
    this.addImageLayout = addImageLayout;
    this.overlay = overlay;
    this.cutOutView = cutOutView;
    this.cropView = cropView;
    this.main = main;
    this.coordinator = coordinator;
    this.bottomLayout = bottomLayout;
    this.toolbarFrame = toolbarFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root. With no parent the inflated root gets no parent layout params,
    // and attachToParent false keeps addView from being called on a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Field names don't match the ids: addImageLayout is the container view, overlay is the
      // cover view, and toolbarFrame further down is the touchArea frame.
      id = R.id.container;
      FrameLayout addImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (addImageLayout == null) {
        break missingId;
      }

      id = R.id.cover;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.cutOutView;
      CircleCutOutView cutOutView = ViewBindings.findChildViewById(rootView, id);
      if (cutOutView == null) {
        break missingId;
      }

      id = R.id.imageView;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      // The root itself stands in for main, so no id is set. This step fails only by
      // ClassCastException, when the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.selectPhotosArea;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.selectPhotosBottomSheet;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.touchArea;
      FrameLayout toolbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFrame == null) {
        break missingId;
      }

      return new CropLayoutBinding((ConstraintLayout) rootView, addImageLayout, overlay,
          cutOutView, cropView, main, coordinator, bottomLayout, toolbarFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
