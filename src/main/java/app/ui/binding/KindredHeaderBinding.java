/*
 * Binds list_item_kindred_header, whose root view is itself the title TextView. bind does no
 * lookups: it casts the given view once for each field, so rootView and title refer to the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds list_item_kindred_header: a header row: its title is the root.
 */
public final class KindredHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private KindredHeaderBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KindredHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that inflate returns the TextView root instead of parent.
    View root = inflater.inflate(R.layout.list_item_kindred_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KindredHeaderBinding bind(@NonNull View rootView) {
    // Never throws the missing-view error; a root that is not a TextView fails with a
    // ClassCastException instead.
    return new KindredHeaderBinding((TextView) rootView, (TextView) rootView);
  }
}
