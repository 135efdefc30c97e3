/*
 * Binds the scroll_content layout: a ScrollView root whose descendants include two buttons, a
 * LinearLayout and five TextViews, all required. Both inflate overloads lead to bind; the
 * one-argument overload inflates with no parent and never attaches. bind looks the eight views up
 * in a fixed order and throws with the resource name of the first one that is missing.
 * findChildViewById searches inside each child of the root, so views nested under the ScrollView's
 * content are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ScrollContentBinding implements ViewBinding {
    @NonNull
    private final ScrollView root;

    /**
     * Filled from nextButton, which must be an AppCompatButton or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AppCompatButton primaryButton;

    /**
     * Filled from orderInfoButton and typed as plain Button, so any Button subclass is accepted
     * there.
     */
    @NonNull
    public final Button secondaryButton;

    /**
     * Filled from the view whose ID is paymentLayout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Filled from paymentMethodText.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Filled from paymentRegistrationCaption.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Filled from paymentRegistrationDescription.
     */
    @NonNull
    public final TextView detailText;

    /**
     * Filled from paymentRegistrationMainTitle.
     */
    @NonNull
    public final TextView valueText;

    /**
     * Filled from paymentTitle.
     */
    @NonNull
    public final TextView footerText;

    private ScrollContentBinding(@NonNull ScrollView root,
                                 @NonNull AppCompatButton primaryButton,
                                 @NonNull Button secondaryButton,
                                 @NonNull LinearLayout contentLayout,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText,
                                 @NonNull TextView detailText,
                                 @NonNull TextView valueText,
                                 @NonNull TextView footerText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so the root gets no layout parameters from a parent and is
     * not attached.
     */
    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the ScrollView root is returned for bind to cast. parent must
        // be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.scroll_content, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // id always holds the ID being tried. For example, if nextButton and orderInfoButton are
        // found but paymentLayout is not, the exception names paymentLayout, and the five later
        // IDs are never searched.
        missingId:
        {
            id = R.id.nextButton;
            AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.orderInfoButton;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.paymentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.paymentMethodText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.paymentRegistrationCaption;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.paymentRegistrationDescription;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.paymentRegistrationMainTitle;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.paymentTitle;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView; any other root type throws
            // ClassCastException after all eight lookups have succeeded.
            return new ScrollContentBinding((ScrollView) rootView, primaryButton, secondaryButton,
                    contentLayout, titleText, subtitleText, detailText, valueText, footerText);
        }
        // Reached only through a break; getResourceName gives the package:type/name form of the
        // failing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
