/*
 * Wraps a scrolling layout. inflate builds the tree, optionally adds it to a parent, and passes it
 * to bind, which finds the FrameLayout child by id and reuses the ScrollView root as scrollView.
 * When the child is absent, bind throws a NullPointerException carrying the resource name of
 * R.id.fragment_container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * View binding for a layout whose {@link ScrollView} root holds one required {@link FrameLayout}.
 */
public final class ScrollFrameBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Same object as root, so this field and getRoot return one instance.
   */
  @NonNull
  public final ScrollView scrollView;

  private ScrollFrameBinding(@NonNull ScrollView rootView, @NonNull FrameLayout frameLayout,
      @NonNull ScrollView scrollView) {
    this.root = rootView;
    this.frameLayout = frameLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScrollFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; attach it with the three-argument form or by adding getRoot to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFrameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The cast runs only after the child is found, so a missing child is reported before a wrong
      // root type could be.
      ScrollView scrollView = (ScrollView) rootView;

      return new ScrollFrameBinding((ScrollView) rootView, frameLayout, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
