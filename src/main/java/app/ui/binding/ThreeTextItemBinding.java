package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds three required TextViews under a ConstraintLayout root. There is no inflate method, so
 * callers pass an existing view.
 */
public final class ThreeTextItemBinding implements ViewBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    private final ConstraintLayout rootView;
    private ThreeTextItemBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    public static ThreeTextItemBinding bind(View view) {
        // Checked in order first, second, third, with i holding the id to report. The second and
        // third ids are the same ones ImageItemBinding uses for its title and description.
        int i = 2131362068;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362068);
        if (textView != null) {
            i = 2131362236;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362236);
            if (textView2 != null) {
                i = 2131362734;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131362734);
                if (textView3 != null) {
                    return new ThreeTextItemBinding((ConstraintLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
