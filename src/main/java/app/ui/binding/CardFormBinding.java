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
import com.sylavo.tfam.util.creditcard.CreditCardNumberEditText;
import com.sylavo.tfam.view.CustomTextInputLayout2;

/**
 * Binding for a form with a LinearLayout root and five inputs, each paired with its
 * CustomTextInputLayout2. All ten views must be present.
 */
public final class CardFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final EditText cvcEditText;

    @NonNull
    public final CustomTextInputLayout2 nameLayout;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final CustomTextInputLayout2 emailLayout;

    /**
     * This field is typed more narrowly than the plain EditText inputs. A layout that puts a plain
     * EditText at this id fails with ClassCastException.
     */
    @NonNull
    public final TextInputEditText expirationEditText;

    @NonNull
    public final CustomTextInputLayout2 phoneLayout;

    @NonNull
    public final EditText addressInput;

    @NonNull
    public final CustomTextInputLayout2 addressLayout;

    @NonNull
    public final CreditCardNumberEditText numberEditText;

    @NonNull
    public final CustomTextInputLayout2 cardNumberLayout;

    private CardFormBinding(@NonNull LinearLayout root,
                            @NonNull EditText nameInput,
                            @NonNull CustomTextInputLayout2 nameLayout,
                            @NonNull EditText emailInput,
                            @NonNull CustomTextInputLayout2 emailLayout,
                            @NonNull TextInputEditText phoneInput,
                            @NonNull CustomTextInputLayout2 phoneLayout,
                            @NonNull EditText addressInput,
                            @NonNull CustomTextInputLayout2 addressLayout,
                            @NonNull CreditCardNumberEditText cardNumberInput,
                            @NonNull CustomTextInputLayout2 cardNumberLayout) {
        this.root = root;
        this.cvcEditText = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.expirationEditText = phoneInput;
        this.phoneLayout = phoneLayout;
        this.addressInput = addressInput;
        this.addressLayout = addressLayout;
        this.numberEditText = cardNumberInput;
        this.cardNumberLayout = cardNumberLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardFormBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The inflater is not asked to attach, so the returned view stays the form's root and not
        // the parent.
        View view = inflater.inflate(2131558621, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CardFormBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        missingId:
        {
            // Each input is looked up before its layout, so when both are missing the input's name
            // is the one reported.
            id = 2131362209;
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = 2131362210;
            // Every lookup searches from rootView, so a match is found whether or not the input
            // sits inside its layout in the view tree.
            CustomTextInputLayout2 nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = 2131362333;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = 2131362335;
            CustomTextInputLayout2 emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = 2131362417;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = 2131362418;
            CustomTextInputLayout2 phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = 2131362560;
            EditText addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            id = 2131362561;
            CustomTextInputLayout2 addressLayout = ViewBindings.findChildViewById(rootView, id);
            if (addressLayout == null) {
                break missingId;
            }

            id = 2131362836;
            // The view must be a CreditCardNumberEditText or a subclass of it. Any other type
            // throws ClassCastException at this assignment.
            CreditCardNumberEditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (cardNumberInput == null) {
                break missingId;
            }

            id = 2131362837;
            CustomTextInputLayout2 cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardNumberLayout == null) {
                break missingId;
            }

            // Built only after all ten lookups succeed. A root that is not a LinearLayout throws
            // ClassCastException.
            return new CardFormBinding((LinearLayout) rootView, nameInput, nameLayout, emailInput,
                    emailLayout, phoneInput, phoneLayout, addressInput, addressLayout,
                    cardNumberInput, cardNumberLayout);
        }
        // The message is "Missing required view with ID: " followed by the name the resources give
        // for the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
