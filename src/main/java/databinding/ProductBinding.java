/*
 * Wraps the product layout, a LinearLayout row with a thumbnail ImageView and TextViews for the
 * product name and description. Both inflate overloads pass the row to bind, which looks up each
 * child by id and throws when one is absent, so a built holder never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds product: an order confirmation row with the product's thumbnail, name and quantity with description.
 */
public final class ProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView description;

  private ProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnail, @NonNull TextView productName, @NonNull TextView description) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.productName = productName;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false keeps the parent's layout parameters but returns the row itself, which
    // is added to the parent by hand only when attachToParent is set.
    View root = inflater.inflate(R.layout.product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductBinding bind(@NonNull View rootView) {
    // id holds the id last looked up, so a break still names the missing view: with no productName
    // in the row, the message names productName, not description.
    int id;
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new ProductBinding((LinearLayout) rootView, thumbnail, productName, description);
    }
    // Reached only by a break; lookups run thumbnail, productName, description, so the first
    // missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
