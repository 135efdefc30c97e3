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

import com.sylavo.tfam.print2.edit.CircleCutOutView;
import com.sylavo.tfam.view.CropImageView;

/**
 * Binding for the crop layout. main is the root view itself, so main and getRoot() return the same
 * ConstraintLayout.
 */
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

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final FrameLayout toolbarFrame;

  private CropLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addImageLayout, @NonNull View circleCutOutFoam,
      @NonNull CircleCutOutView cutOutLayout, @NonNull CropImageView mImageView,
      @NonNull ConstraintLayout main, @NonNull CoordinatorLayout menu,
      @NonNull ConstraintLayout optionLayout, @NonNull FrameLayout topLayout) {
    this.rootView = rootView;
    this.addImageLayout = addImageLayout;
    this.overlay = circleCutOutFoam;
    this.cutOutView = cutOutLayout;
    this.cropView = mImageView;
    this.main = main;
    this.coordinator = menu;
    this.bottomLayout = optionLayout;
    this.toolbarFrame = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558437, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362161;
      FrameLayout addImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (addImageLayout == null) {
        break missingId;
      }

      id = 2131362186;
      View circleCutOutFoam = ViewBindings.findChildViewById(rootView, id);
      if (circleCutOutFoam == null) {
        break missingId;
      }

      id = 2131362208;
      CircleCutOutView cutOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (cutOutLayout == null) {
        break missingId;
      }

      // ScrollFormBinding4 binds this id as an ImageView named optionsImage. Here the view must be
      // a CropImageView, or the implied cast throws.
      id = 2131362584;
      CropImageView mImageView = ViewBindings.findChildViewById(rootView, id);
      if (mImageView == null) {
        break missingId;
      }

      // The root is cast partway through the lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, and the remaining views are never checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = 2131363119;
      CoordinatorLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = 2131363120;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = 2131363319;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new CropLayoutBinding((ConstraintLayout) rootView, addImageLayout, circleCutOutFoam,
          cutOutLayout, mImageView, main, menu, optionLayout, topLayout);
    }
    // This line is reached only through a break, so id holds the lookup that just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
