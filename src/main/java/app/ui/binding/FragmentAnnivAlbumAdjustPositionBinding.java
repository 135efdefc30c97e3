/*
 * Wraps the fragment_anniv_album_adjust_position layout, whose FrameLayout root holds a single
 * required RecyclerView. Callers either inflate a new tree or bind an existing one; either way
 * bind must find recyclerView among the root's descendants or it throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds fragment_anniv_album_adjust_position: the list of photos to position.
 */
public final class FragmentAnnivAlbumAdjustPositionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Never null once construction succeeds, because bind throws rather than store a missing list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAnnivAlbumAdjustPositionBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnivAlbumAdjustPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnivAlbumAdjustPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root rather than parent;
    // attachment, when asked for, is the separate addView call.
    View root = inflater.inflate(R.layout.fragment_anniv_album_adjust_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnivAlbumAdjustPositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAnnivAlbumAdjustPositionBinding((FrameLayout) rootView, recyclerView);
    }
    // Reachable only with id equal to R.id.recyclerView, the single view this layout checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
