package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.annivalbum.AnnivAlbumPreviewContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a {@link ConstraintLayout} root holding an
 * {@link AnnivAlbumPreviewContainerView}.
 */
public final class AnnivAlbumPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AnnivAlbumPreviewContainerView previewContainer;

  private AnnivAlbumPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnnivAlbumPreviewContainerView previewContainer) {
    this.root = rootView;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * This is the only entry point. With no inflate method, callers pass a view already inflated
   * elsewhere, and its root must be a ConstraintLayout.
   */
  @NonNull
  public static AnnivAlbumPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.annivAlbumPreviewContainerView;
      AnnivAlbumPreviewContainerView previewContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The root is cast only after the previewContainer lookup succeeds.
      return new AnnivAlbumPreviewBinding((ConstraintLayout) rootView, previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
