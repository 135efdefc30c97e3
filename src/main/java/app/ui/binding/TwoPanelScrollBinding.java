package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds two nested bindings of the same type for two included panels under a ScrollView root.
 */
public final class TwoPanelScrollBinding implements ViewBinding {
    public final IncludedPanelBinding firstPanel;
    public final IncludedPanelBinding secondPanel;
    private final ScrollView rootView;
    private TwoPanelScrollBinding(ScrollView scrollView, IncludedPanelBinding includedPanelBinding, IncludedPanelBinding includedPanelBinding2) {
        this.rootView = scrollView;
        this.firstPanel = includedPanelBinding;
        this.secondPanel = includedPanelBinding2;
    }
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
    public static TwoPanelScrollBinding bind(View view) {
        // i starts at the first panel's id and switches to the second's only after the first is
        // found, so the exception names whichever panel is missing first.
        int i = 2131362808;
        View findViewById = ViewBindings.findChildViewById(view, 2131362808);
        if (findViewById != null) {
            // The first panel is bound before the second is even looked up. Any exception from
            // binding its contents is therefore raised before the second panel's check.
            IncludedPanelBinding bind = IncludedPanelBinding.bind(findViewById);
            View findViewById2 = ViewBindings.findChildViewById(view, 2131363288);
            if (findViewById2 != null) {
                return new TwoPanelScrollBinding((ScrollView) view, bind, IncludedPanelBinding.bind(findViewById2));
            }
            i = 2131363288;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    public static TwoPanelScrollBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    public static TwoPanelScrollBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558533, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
