package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds two required TextViews under a ConstraintLayout root. Without an inflate method it only
 * wraps a view built elsewhere.
 */
public final class TwoTextItemBinding implements ViewBinding {
    public final TextView firstText;

    public final TextView secondText;
    private final ConstraintLayout rootView;

    private TwoTextItemBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TwoTextItemBinding bind(View view) {
        // i moves to the second id only once the first view is found, so the exception names the
        // first missing one.
        int i = 2131363126;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363126);
        if (textView != null) {
            i = 2131363278;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131363278);
            if (textView2 != null) {
                return new TwoTextItemBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
