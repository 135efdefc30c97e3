/*
 * Binds the recycler_list layout, whose root is itself the RecyclerView. inflate expands the
 * layout detached, adds it to the parent when asked, and calls bind, which does no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

public final class RecyclerListBinding2 implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView mylist;

  private RecyclerListBinding2(@NonNull RecyclerView rootView, @NonNull RecyclerView mylist) {
    this.rootView = rootView;
    this.mylist = mylist;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    // The explicit check gives a null root a NullPointerException with the message rootView,
    // because the annotation alone does not stop null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id is searched, because the root is the list itself: mylist and getRoot() return the same
    // object, and a root that is not a RecyclerView throws ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new RecyclerListBinding2((RecyclerView) rootView, recyclerView);
  }
}
