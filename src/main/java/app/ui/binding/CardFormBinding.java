/*
 * Holds typed references to the card_form layout: a LinearLayout root and five text fields (cvc,
 * email, expiration, holder name and number), each paired with a CustomTextInputLayout2. inflate
 * builds the view tree from R.layout.card_form without attaching it, adds it to parent only when
 * asked, and passes it to bind. bind looks up the ten children in a fixed order, stops at the
 * first one that is absent and throws with that ID's resource name. Every field is final and is
 * set once by the private constructor, so an instance always refers to the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.sylavo.tfam.R;
import com.sylavo.tfam.util.creditcard.CreditCardNumberEditText;
import com.sylavo.tfam.view.CustomTextInputLayout2;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 */
public final class CardFormBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
     * plain View.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final EditText cvcEditText;

    @NonNull
    public final CustomTextInputLayout2 cvcTextInputLayout;

    @NonNull
    public final EditText emailEditText;

    @NonNull
    public final CustomTextInputLayout2 emailTextInputLayout;

    /**
     * Typed as TextInputEditText, so the view with ID expirationEditText must be of that class, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextInputEditText expirationEditText;

    @NonNull
    public final CustomTextInputLayout2 expirationTextInputLayout;

    @NonNull
    public final EditText holderNameEditText;

    @NonNull
    public final CustomTextInputLayout2 holderNameTextInputLayout;

    /**
     * Typed as CreditCardNumberEditText; a view of another class under the ID numberEditText makes
     * bind throw ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final CreditCardNumberEditText numberEditText;

    @NonNull
    public final CustomTextInputLayout2 numberTextInputLayout;

    /**
     * Stores the references without checking them; bind is its only caller here and has already
     * rejected every null.
     */
    private CardFormBinding(@NonNull LinearLayout root,
                            @NonNull EditText cvcEditText,
                            @NonNull CustomTextInputLayout2 cvcTextInputLayout,
                            @NonNull EditText emailEditText,
                            @NonNull CustomTextInputLayout2 emailTextInputLayout,
                            @NonNull TextInputEditText expirationEditText,
                            @NonNull CustomTextInputLayout2 expirationTextInputLayout,
                            @NonNull EditText holderNameEditText,
                            @NonNull CustomTextInputLayout2 holderNameTextInputLayout,
                            @NonNull CreditCardNumberEditText numberEditText,
                            @NonNull CustomTextInputLayout2 numberTextInputLayout) {
        this.root = root;
        this.cvcEditText = cvcEditText;
        this.cvcTextInputLayout = cvcTextInputLayout;
        this.emailEditText = emailEditText;
        this.emailTextInputLayout = emailTextInputLayout;
        this.expirationEditText = expirationEditText;
        this.expirationTextInputLayout = expirationTextInputLayout;
        this.holderNameEditText = holderNameEditText;
        this.holderNameTextInputLayout = holderNameTextInputLayout;
        this.numberEditText = numberEditText;
        this.numberTextInputLayout = numberTextInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * parent is passed to the inflater only so the layout root can take its layout parameters from
     * it. When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static CardFormBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the call returns the layout root
        // itself rather than parent, and that root is what bind casts.
        View view = inflater.inflate(R.layout.card_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each child is found with ViewBindings.findChildViewById, which searches inside the children
     * of rootView and never matches rootView itself.
     */
    @NonNull
    public static CardFormBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // id always holds the ID of the lookup just tried, so a break leaves the failing ID behind
        // for the message. For example, if cvcEditText is found but cvcTextInputLayout is not, id
        // is R.id.cvcTextInputLayout when the block ends, and the eight later IDs are never
        // searched.
        missingId:
        {
            id = R.id.cvcEditText;
            // The generic result is cast to EditText on assignment, so a view of an unrelated
            // class under this ID throws here rather than being reported as missing.
            EditText cvcEditText = ViewBindings.findChildViewById(rootView, id);
            if (cvcEditText == null) {
                break missingId;
            }

            id = R.id.cvcTextInputLayout;
            CustomTextInputLayout2 cvcTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (cvcTextInputLayout == null) {
                break missingId;
            }

            id = R.id.emailEditText;
            EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.emailTextInputLayout;
            CustomTextInputLayout2 emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.expirationEditText;
            TextInputEditText expirationEditText = ViewBindings.findChildViewById(rootView, id);
            if (expirationEditText == null) {
                break missingId;
            }

            id = R.id.expirationTextInputLayout;
            CustomTextInputLayout2 expirationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (expirationTextInputLayout == null) {
                break missingId;
            }

            id = R.id.holderNameEditText;
            EditText holderNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (holderNameEditText == null) {
                break missingId;
            }

            id = R.id.holderNameTextInputLayout;
            CustomTextInputLayout2 holderNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (holderNameTextInputLayout == null) {
                break missingId;
            }

            id = R.id.numberEditText;
            CreditCardNumberEditText numberEditText = ViewBindings.findChildViewById(rootView, id);
            if (numberEditText == null) {
                break missingId;
            }

            id = R.id.numberTextInputLayout;
            CustomTextInputLayout2 numberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (numberTextInputLayout == null) {
                break missingId;
            }

            // This cast assumes the layout's top element is a LinearLayout; any other root type
            // throws ClassCastException even after all ten lookups have succeeded.
            return new CardFormBinding((LinearLayout) rootView, cvcEditText, cvcTextInputLayout, emailEditText,
                    emailTextInputLayout, expirationEditText, expirationTextInputLayout, holderNameEditText, holderNameTextInputLayout,
                    numberEditText, numberTextInputLayout);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers therefore get either a fully populated binding or an exception, never a binding
        // with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
