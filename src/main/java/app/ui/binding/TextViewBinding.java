/*
 * Wraps the text_view layout, whose root is itself a TextView. With no children to look up, bind
 * only checks for null and casts, and the same view fills both the root and the text field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

public final class TextViewBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text;

  private TextViewBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextViewBinding bind(View view) {
    // An explicit check is needed because no child lookup exists to fail first. A root that is not
    // a TextView fails at the cast below instead.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) view;
    return new TextViewBinding((TextView) view, textView);
  }

  public static TextViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
