/*
 * Wraps the inflated other_order_history layout: a FrameLayout holding the order ListView and the
 * TextView shown when the list is empty. inflate builds the views once and returns this holder,
 * whose fields callers then fill.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

/**
 * Binding of the other-products order history: the list of orders and the text shown when there
 * is none.
 */
public final class OtherOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView emptyView;

  private OtherOrderHistoryBinding(@NonNull FrameLayout rootView, @NonNull ListView list,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.list = list;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here, so the view returned is the layout's own
    // root; it is attached by hand below when asked.
    View root = inflater.inflate(R.layout.other_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both children use the framework's android.R.id ids, not the app's own.
    return new OtherOrderHistoryBinding((FrameLayout) root,
        (ListView) root.findViewById(android.R.id.list), (TextView) root.findViewById(android.R.id.empty));
  }
}
