/*
 * Binds the recycler_buttons layout, whose root is a NestedScrollView holding three buttons, a
 * text view and three RecyclerViews. bind resolves the seven children in order, then casts the
 * root and passes it twice to the private constructor, once as the root and once as
 * nestedScrollView. The one-argument inflate delegates with no parent and no attaching. The
 * three-argument form can add the root to a parent before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class RecyclerButtonsBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final RecyclerView listView;

  public final Button cancelButton;

  public final TextView textView;

  /**
   * secondaryList comes from R.id.rec_2 and tertiaryList from R.id.listView2, while listView comes
   * from R.id.listView.
   */
  public final RecyclerView secondaryList;

  public final RecyclerView tertiaryList;

  public final NestedScrollView nestedScrollView;

  private RecyclerButtonsBinding(NestedScrollView rootView, Button primaryButton, Button secondaryButton, RecyclerView listView, Button cancelButton, TextView textView, RecyclerView secondaryList, RecyclerView tertiaryList, NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.listView = listView;
    this.cancelButton = cancelButton;
    this.textView = textView;
    this.secondaryList = secondaryList;
    this.tertiaryList = tertiaryList;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order btn1, btn2, listView, btnCancel, textView, rec_2, listView2. The
   * first id not found is the one named in the exception.
   */
  public static RecyclerButtonsBinding bind(View view) {
    int id = R.id.btn1;
    Button primaryButton = ViewBindings.findChildViewById(view, id);
    if (primaryButton != null) {
      id = R.id.btn2;
      Button secondaryButton = ViewBindings.findChildViewById(view, id);
      if (secondaryButton != null) {
        id = R.id.listView;
        RecyclerView listView = ViewBindings.findChildViewById(view, id);
        if (listView != null) {
          id = R.id.btnCancel;
          Button cancelButton = ViewBindings.findChildViewById(view, id);
          if (cancelButton != null) {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
              id = R.id.rec_2;
              RecyclerView secondaryList = ViewBindings.findChildViewById(view, id);
              if (secondaryList != null) {
                id = R.id.listView2;
                RecyclerView tertiaryList = ViewBindings.findChildViewById(view, id);
                if (tertiaryList != null) {
                  // The root view is also exposed as the nestedScrollView field.
                  NestedScrollView nestedScrollView = (NestedScrollView) view;
                  // Reached only when all seven children exist, so a wrong root type shows up as a
                  // ClassCastException here and never hides a missing child.
                  return new RecyclerButtonsBinding(nestedScrollView, primaryButton, secondaryButton, listView, cancelButton, textView, secondaryList, tertiaryList, nestedScrollView);
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * Passes a null parent with attachToParent false, so parent.addView is never reached and the
   * inflated root gets no layout parameters from a parent.
   */
  public static RecyclerButtonsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static RecyclerButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.recycler_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
