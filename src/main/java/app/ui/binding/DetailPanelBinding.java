/*
 * Binds the detail_panel layout, a ConstraintLayout with sixteen children that are found by ID,
 * including a RecyclerView, a Button, two LinearLayouts and a set of TextViews. The field names do
 * not follow the IDs, so the pairing is fixed inside bind. inflate creates the tree from the
 * layout and hands it to bind, which throws a NullPointerException naming the first absent ID. A
 * returned binding therefore has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button button;

    /**
     * Found under the ID dvdOrderAddress and typed as a plain View, so any widget class there
     * matches.
     */
    @NonNull
    public final View divider;

    /**
     * footerLayout comes from dvdProductOverview, footerLabel from dvdProductName and infoLayout
     * from dvdPriceOverview.
     */
    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerLabel;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView label;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView subtitle;

    /**
     * title comes from dvdCancelButton, subtitle from dvdOrderAddressEmpty, label from
     * dvdOrderBreakdownPrice and list from dvdOrderAddressList.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final TextView valueFour;

    /**
     * valueOne through valueSeven come, in order, from dvdOrderCount, dvdOrderNextPrice,
     * dvdOrderPayment, dvdOrderPaymentEmpty, dvdOrderSctlButton, dvdOrderTermButton and
     * dvdOrderTotalPrice.
     */
    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueSeven;

    @NonNull
    public final TextView valueSix;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueTwo;

    /**
     * Parameters follow bind's lookup order, not the order the fields are declared in. When adding
     * a view, keep the constructor, the lookup and the call at the end of bind in step.
     */
    private DetailPanelBinding(@NonNull ConstraintLayout root, @NonNull TextView title, @NonNull View divider, @NonNull TextView subtitle, @NonNull RecyclerView list, @NonNull TextView label, @NonNull Button button, @NonNull TextView valueOne, @NonNull TextView valueTwo, @NonNull TextView valueThree, @NonNull TextView valueFour, @NonNull TextView valueFive, @NonNull TextView valueSix, @NonNull TextView valueSeven, @NonNull LinearLayout infoLayout, @NonNull TextView footerLabel, @NonNull LinearLayout footerLayout) {
        this.root = root;
        this.title = title;
        this.divider = divider;
        this.subtitle = subtitle;
        this.list = list;
        this.label = label;
        this.button = button;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.infoLayout = infoLayout;
        this.footerLabel = footerLabel;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in the alphabetical order of their ID names. For example, if both dvdOrderButton
     * and dvdProductName are missing, the search stops at dvdOrderButton and the message names
     * only that ID.
     */
    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dvdCancelButton;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.dvdOrderAddress;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.dvdOrderAddressEmpty;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.dvdOrderAddressList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.dvdOrderBreakdownPrice;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.dvdOrderButton;
            // The result is checked against the declared type on return, so a view of an
            // incompatible class under this ID throws ClassCastException instead of the missing-ID
            // error.
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.dvdOrderCount;
            TextView valueOne = ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = R.id.dvdOrderNextPrice;
            TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            id = R.id.dvdOrderPayment;
            TextView valueThree = ViewBindings.findChildViewById(rootView, id);
            if (valueThree == null) {
                break missingId;
            }

            id = R.id.dvdOrderPaymentEmpty;
            TextView valueFour = ViewBindings.findChildViewById(rootView, id);
            if (valueFour == null) {
                break missingId;
            }

            // Declared as a TextView, so a Button placed at this ID also matches, because Button
            // extends TextView.
            id = R.id.dvdOrderSctlButton;
            TextView valueFive = ViewBindings.findChildViewById(rootView, id);
            if (valueFive == null) {
                break missingId;
            }

            id = R.id.dvdOrderTermButton;
            TextView valueSix = ViewBindings.findChildViewById(rootView, id);
            if (valueSix == null) {
                break missingId;
            }

            id = R.id.dvdOrderTotalPrice;
            TextView valueSeven = ViewBindings.findChildViewById(rootView, id);
            if (valueSeven == null) {
                break missingId;
            }

            id = R.id.dvdPriceOverview;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.dvdProductName;
            TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
            if (footerLabel == null) {
                break missingId;
            }

            id = R.id.dvdProductOverview;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root cast runs last, after all sixteen lookups have succeeded.
            return new DetailPanelBinding((ConstraintLayout) rootView, title, divider, subtitle, list, label, button, valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix, valueSeven, infoLayout, footerLabel, footerLayout);
        }
        // id still holds the ID that failed, because each step assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Uses no parent, so the root gets no container layout params and is not attached.
     */
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Needs a non-null parent when attachToParent is true. The inflate call itself never attaches,
     * so the returned view is the layout root.
     */
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
