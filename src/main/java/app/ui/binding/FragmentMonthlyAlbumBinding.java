/*
 * Binds the fragment_monthly_album layout by locating its two required children, a
 * FammFastScroller and a RecyclerView, under a FrameLayout root. bind looks up fastScroll first
 * and recyclerView second, so if both are absent the error names fastScroll.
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
import com.sylavo.tfam.recyclerview.FammFastScroller;

/**
 * Binds fragment_monthly_album: the monthly album list with its fast scroller.
 */
public final class FragmentMonthlyAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id and held as the FammFastScroller type. A view with this id that has another type
   * makes the assignment in bind fail with a ClassCastException.
   */
  @NonNull
  public final FammFastScroller fastScroll;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMonthlyAlbumBinding(@NonNull FrameLayout rootView, @NonNull FammFastScroller fastScroll, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fastScroll = fastScroll;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthlyAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, which leaves the root detached for the
    // caller to place through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthlyAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monthly_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthlyAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fastScroll;
      FammFastScroller fastScroll = ViewBindings.findChildViewById(rootView, id);
      if (fastScroll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both references are non-null here, and the cast makes a FrameLayout root a precondition of
      // bind.
      return new FragmentMonthlyAlbumBinding((FrameLayout) rootView, fastScroll, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
