/*
 * Binds the recycler_scroll layout, whose root is a NestedScrollView, to two AppCompatButtons, two
 * TextViews and a RecyclerView. Either inflate overload creates the tree and passes its root to
 * bind. bind looks up the five children by id and returns the binding or throws naming the first
 * id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class RecyclerScrollBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The fields map to ids as follows: actionButton to addChildButton, footerText to
   * entranceDescription, headerText to entranceTitle, recycler to formRecyclerView and
   * secondaryButton to submitButton.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatButton secondaryButton;

  private RecyclerScrollBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton actionButton, @NonNull TextView footerText,
      @NonNull TextView headerText, @NonNull RecyclerView recycler,
      @NonNull AppCompatButton secondaryButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.footerText = footerText;
    this.headerText = headerText;
    this.recycler = recycler;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, there is no parent to supply layout parameters for the
    // root, and the caller must place getRoot in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind casts;
    // attachToParent true then adds it to parent, which must be non-null for that path.
    View root = inflater.inflate(R.layout.recycler_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScrollBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of id name: addChildButton, entranceDescription,
    // entranceTitle, formRecyclerView, submitButton. If entranceTitle and submitButton were both
    // missing, the message would name entranceTitle.
    missingId: {
      id = R.id.addChildButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.entranceDescription;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.entranceTitle;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.formRecyclerView;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, the type getRoot returns, or this cast throws
      // ClassCastException.
      return new RecyclerScrollBinding((NestedScrollView) rootView, actionButton, footerText,
          headerText, recycler, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
