/*
 * Binds the search_list layout, a RelativeLayout root containing a RecyclerView, an input field, a
 * button and a LinearLayout. Either inflate overload builds the tree and hands the root to bind.
 * bind retrieves the four children in a fixed order and throws naming the first missing id, so a
 * returned object never holds a null reference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * View binding for a list with a text input and a button bar.
 */
public final class SearchListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound to id commentList.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to id messageInput; actionButton is bound to sendButton and bottomBar to sendLayout.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout bottomBar;

  private SearchListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchInput, @NonNull Button actionButton,
      @NonNull LinearLayout bottomBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.actionButton = actionButton;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent leaves the root without params derived from a parent, and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind needs. addView then
    // attaches it when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id is saved before its lookup, so a break leaves the one that failed. If commentList
    // and messageInput exist but sendButton does not, id ends as R.id.sendButton and sendLayout is
    // never checked.
    missingId: {
      id = R.id.commentList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.sendLayout;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Only reached when all four lookups returned views; the cast expects a RelativeLayout root.
      return new SearchListBinding((RelativeLayout) rootView, recyclerView, searchInput, actionButton, bottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
