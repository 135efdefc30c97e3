/*
 * Binds an existing included_panel view tree, which must have a LinearLayout root containing a
 * TextView with id header_text. The class offers only bind, so the tree has to be inflated by
 * whatever includes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds included_panel, the monthly order panel that TwoPanelScrollBinding includes twice.
 */
public final class IncludedPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  private IncludedPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedPanelBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: the null check and the error sit inline,
    // and the message names header_text through getResourceName.
    int id = R.id.header_text;
    TextView headerText = ViewBindings.findChildViewById(rootView, id);
    if (headerText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new IncludedPanelBinding((LinearLayout) rootView, headerText);
  }
}
