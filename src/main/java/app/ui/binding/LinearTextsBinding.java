/*
 * Binds the linear_texts layout: a LinearLayout root with three TextViews and a nested
 * LinearLayout, all required. inflate creates the tree unattached, adds it to parent on request,
 * and passes it to bind. bind looks up dvdPaymentDetailRowTax, dvdPaymentDetailRowTotalAmount,
 * dvdPaymentDetailRows and paymentDetailTitle in that order, and stops at the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class LinearTextsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Filled from the view whose ID is dvdPaymentDetailRowTax.
     */
    @NonNull
    public final TextView labelText;

    /**
     * Filled from dvdPaymentDetailRowTotalAmount.
     */
    @NonNull
    public final TextView valueText;

    /**
     * Filled from dvdPaymentDetailRows, which must be a LinearLayout or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final LinearLayout detailLayout;

    /**
     * Filled from paymentDetailTitle.
     */
    @NonNull
    public final TextView footerText;

    private LinearTextsBinding(@NonNull LinearLayout root,
                               @NonNull TextView labelText,
                               @NonNull TextView valueText,
                               @NonNull LinearLayout detailLayout,
                               @NonNull TextView footerText) {
        this.root = root;
        this.labelText = labelText;
        this.valueText = valueText;
        this.detailLayout = detailLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearTextsBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so the layout root is returned for bind to cast. parent must be
        // non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.linear_texts, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LinearTextsBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // If the first two IDs are found but dvdPaymentDetailRows is not, id is
        // R.id.dvdPaymentDetailRows at the break, and paymentDetailTitle is never searched.
        missingId:
        {
            id = R.id.dvdPaymentDetailRowTax;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.dvdPaymentDetailRowTotalAmount;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.dvdPaymentDetailRows;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.paymentDetailTitle;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws after all four lookups have
            // succeeded.
            return new LinearTextsBinding((LinearLayout) rootView, labelText, valueText,
                    detailLayout, footerText);
        }
        // Reached only through a break, with id holding the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
