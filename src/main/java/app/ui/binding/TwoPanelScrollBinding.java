/*
 * Binds a ScrollView that holds two included panels, each wrapped in its own IncludedPanelBinding.
 * bind finds each panel's view by id and binds it with IncludedPanelBinding.bind. inflate creates
 * the root, optionally adds it to a parent, then calls bind. A missing panel view leads to a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class TwoPanelScrollBinding implements ViewBinding {
    /**
     * Built from the nextMonth view; secondPanel is built from the thisMonth view.
     */
    public final IncludedPanelBinding firstPanel;
    public final IncludedPanelBinding secondPanel;
    private final ScrollView rootView;
    private TwoPanelScrollBinding(ScrollView rootView, IncludedPanelBinding firstPanel, IncludedPanelBinding secondPanel) {
        this.rootView = rootView;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
    }
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
    public static TwoPanelScrollBinding bind(View view) {
        // id starts at the first panel's id and switches to the second's only after the first is
        // found, so the exception names whichever panel is missing first.
        int id = R.id.nextMonth;
        View firstPanelView = ViewBindings.findChildViewById(view, R.id.nextMonth);
        if (firstPanelView != null) {
            // The first panel is bound before the second is looked up, so any exception from this
            // call propagates before thisMonth is checked.
            IncludedPanelBinding firstPanel = IncludedPanelBinding.bind(firstPanelView);
            View secondPanelView = ViewBindings.findChildViewById(view, R.id.thisMonth);
            if (secondPanelView != null) {
                // Arguments are evaluated left to right, so the ScrollView cast is checked before
                // the second panel is bound.
                return new TwoPanelScrollBinding((ScrollView) view, firstPanel, IncludedPanelBinding.bind(secondPanelView));
            }
            id = R.id.thisMonth;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static TwoPanelScrollBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    public static TwoPanelScrollBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.two_panel_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
