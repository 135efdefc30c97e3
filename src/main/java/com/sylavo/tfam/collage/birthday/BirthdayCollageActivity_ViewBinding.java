/*
 * Binds a BirthdayCollageActivity's list, container, number view and message text, and routes
 * clicks on two buttons to its reload and save handlers. The button views are kept in fields only
 * so unbind can detach their listeners. unbind throws on a second call.
 */
package com.sylavo.tfam.collage.birthday;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.R;
import com.sylavo.tfam.view.BirthdayCollageNumberView;

public class BirthdayCollageActivity_ViewBinding implements Unbinder {
  private BirthdayCollageActivity target;

  private View reloadButtonView;

  private View saveButtonView;

  public BirthdayCollageActivity_ViewBinding(BirthdayCollageActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362906, "field 'recyclerView'", RecyclerView.class);
    // container is looked up through the imported R class's id instead of a numeric literal, and
    // it is kept as a plain View.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.birthdayCollageNumberView = Utils.findRequiredViewAsType(source, 2131361981, "field 'birthdayCollageNumberView'", BirthdayCollageNumberView.class);
    target.birthdayMessage = Utils.findRequiredViewAsType(source, 2131361984, "field 'birthdayMessage'", TextView.class);
    view = Utils.findRequiredView(source, 2131362923, "method 'onReloadButtonClicked'");
    reloadButtonView = view;
    // A debouncing listener filters rapid repeated taps, so a quick double tap does not start the
    // reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131362955, "method 'onSaveButtonClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BirthdayCollageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.container = null;
    target.birthdayCollageNumberView = null;
    target.birthdayMessage = null;

    // The listeners must be removed because each anonymous listener holds the activity. Without
    // this step, a click after unbind would still reach the handler.
    reloadButtonView.setOnClickListener(null);
    reloadButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
