/*
 * Binds the activity_family_invitation layout: a ScrollView root with two Buttons, six TextViews,
 * a TextInputLayout, a TextInputEditText and a FammSpinner, all required. Both inflate overloads
 * lead to bind; the one-argument overload uses no parent and never attaches. bind looks the eleven
 * views up in declaration order, each searched from the root, and throws with the resource name of
 * the first one that is absent. Once bind returns, every field is non-null and fixed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammSpinner;

public final class ScrollFormBinding implements ViewBinding {
    @NonNull
    private final ScrollView root;

    /**
     * Filled from the view whose ID is aboutInvitationButton.
     */
    @NonNull
    public final Button cancelButton;

    /**
     * headerText, labelText and hintText come from familyInvitationHowTo1Text,
     * familyInvitationHowTo2Text and familyInvitationHowTo3Text, in that order.
     */
    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView hintText;

    /**
     * Filled from familyNameInput, which must be a TextInputLayout or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Filled from familyNameInputEditText through its own lookup from the root, not through
     * inputLayout.
     */
    @NonNull
    public final TextInputEditText inputText;

    /**
     * Filled from inviteButton.
     */
    @NonNull
    public final Button submitButton;

    /**
     * Filled from mainDescriptionLabel, and statusText below from relationLabel.
     */
    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView statusText;

    /**
     * The view with ID relationSpinner must be a FammSpinner, because the lookup result is cast to
     * that class.
     */
    @NonNull
    public final FammSpinner spinner;

    /**
     * Filled from subDescriptionLabel.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Stores the references without checking them; bind has already rejected every null before
     * calling it.
     */
    private ScrollFormBinding(@NonNull ScrollView root,
                              @NonNull Button cancelButton,
                              @NonNull TextView headerText,
                              @NonNull TextView labelText,
                              @NonNull TextView hintText,
                              @NonNull TextInputLayout inputLayout,
                              @NonNull TextInputEditText inputText,
                              @NonNull Button submitButton,
                              @NonNull TextView summaryText,
                              @NonNull TextView statusText,
                              @NonNull FammSpinner spinner,
                              @NonNull TextView footerText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.headerText = headerText;
        this.labelText = labelText;
        this.hintText = hintText;
        this.inputLayout = inputLayout;
        this.inputText = inputText;
        this.submitButton = submitButton;
        this.summaryText = summaryText;
        this.statusText = statusText;
        this.spinner = spinner;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so the root is neither attached nor given layout parameters
     * from a parent.
     */
    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false so the ScrollView root is returned for bind to cast. parent must
        // be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_family_invitation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // id always holds the ID being tried. For example, if relationSpinner is missing, the
        // exception names it, and subDescriptionLabel is never searched.
        missingId:
        {
            id = R.id.aboutInvitationButton;
            // Each lookup result is cast on assignment, so a view of an unrelated class under a
            // listed ID throws ClassCastException rather than the missing-view exception.
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.familyInvitationHowTo1Text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.familyInvitationHowTo2Text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.familyInvitationHowTo3Text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.familyNameInput;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.familyNameInputEditText;
            TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.inviteButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.mainDescriptionLabel;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.relationLabel;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.relationSpinner;
            FammSpinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.subDescriptionLabel;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root must be a ScrollView, or this cast throws after all eleven lookups have
            // succeeded.
            return new ScrollFormBinding((ScrollView) rootView, cancelButton, headerText, labelText,
                    hintText, inputLayout, inputText, submitButton, summaryText, statusText,
                    spinner, footerText);
        }
        // Reached only through a break, with id holding the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers therefore get either a fully populated binding or an exception, never a binding
        // with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
