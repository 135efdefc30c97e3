/*
 * Collects card number, expiry, CVC, cardholder name and email, checks each field on every text
 * change, and shows or clears the error on that field's TextInputLayout. validate runs the number,
 * expiry and CVC checks together and can show their messages in one alert, while the done menu
 * item passes the same three inputs to CardFormValidator. The host must implement
 * FieldFocusListener, enforced in onAttach, and it hears a field key when the number, CVC or
 * expiry field changes focus. Views are looked up in onCreateView and watchers attached in
 * onViewCreated, so the getters and validators need the view to exist.
 */
package com.sylavo.tfam.print.component;

import app.screens.CardFormValidator;

import payment.CardBrand;

import textinput.SimpleTextWatcher;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.util.creditcard.CreditCardNumberEditText;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintCreditCardFormFragment extends Fragment
{
    /**
     * Package-visible view fields, assigned in onCreateView and null until then.
     */
    EditText cvcInput;
    TextInputLayout cvcLayout;
    EditText emailInput;
    TextInputLayout emailLayout;
    TextInputLayout expiryLayout;
    EditText expiryInput;
    TextInputLayout nameLayout;
    EditText nameInput;
    TextInputLayout numberLayout;
    CreditCardNumberEditText numberInput;
    /**
     * Set in onAttach and cleared in onDetach, so focus callbacks are dropped while detached.
     */
    private FieldFocusListener listener;

    public interface FieldFocusListener
    {
        void onFieldFocused(String field);
    }

    /**
     * Fires on both gaining and losing focus, since hasFocus is not checked; the CVC and expiry
     * handlers behave the same way.
     */
    private void onNumberFocusChange(View view, boolean hasFocus)
    {
        if (listener != null)
        { listener.onFieldFocused("card_number"); }
    }

    private void onCvcFocusChange(View view, boolean hasFocus)
    {
        if (listener != null)
        { listener.onFieldFocused("card_cvc"); }
    }

    private void onExpiryFocusChange(View view, boolean hasFocus)
    {
        if (listener != null)
        { listener.onFieldFocused("card_expiration_date"); }
    }

    /**
     * Declared to throw Throwable so it fits the RxJava Predicate and Function interfaces that
     * validate passes it to, as does joinLines.
     */
    private static boolean isNotEmpty(String string)
            throws Throwable
    { return !TextUtils.isEmpty(string); }

    private static String joinLines(List list)
            throws Throwable
    { return TextUtils.join("\n", list); }

    /**
     * Passes only number, expiry and CVC, so name and email are not checked on this path.
     */
    private void submitCard()
    { new CardFormValidator().validate(numberInput, expiryInput, cvcInput); }

    private void bindFocusListeners()
    {
        numberInput.setOnFocusChangeListener((view, hasFocus) -> onNumberFocusChange(view, hasFocus));
        cvcInput.setOnFocusChangeListener((view, hasFocus) -> onCvcFocusChange(view, hasFocus));
        expiryInput.setOnFocusChangeListener((view, hasFocus) -> onExpiryFocusChange(view, hasFocus));
    }

    /**
     * Expects 3 digits, or 4 for American Express. Because getCvc returns an empty string below 3
     * characters, typing 12 gives the required message rather than the length one, while 12345
     * gives the length message.
     */
    private String validateCvc()
    {
        String errorString = "";
        int cvcLength = 3;
        boolean isValid = true;
        if (numberInput.getBrand().equals(CardBrand.AMERICAN_EXPRESS))
        { cvcLength = 4; }
        if (TextUtils.isEmpty(getCvc()))
        {
            errorString = getString(R.string.card_form_error_cvc_required);
            cvcLayout.setError(errorString);
            isValid = false;
        }
        else if (getCvc().length() != cvcLength)
        {
            errorString = getString(R.string.card_form_error_cvc_length);
            cvcLayout.setError(errorString);
            isValid = false;
        }
        // Clears an earlier error only when both checks pass; the empty return then tells validate
        // the field is fine.
        if (isValid)
        { cvcLayout.setError(null); }
        return errorString;
    }

    private String validateEmail()
    {
        boolean isValid = true;
        String errorString = "";
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email))
        {
            errorString = getString(R.string.card_form_error_email_required);
            emailLayout.setError(errorString);
            isValid = false;
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            errorString = getString(R.string.card_form_error_email_invalid);
            emailLayout.setError(errorString);
            isValid = false;
        }
        if (isValid)
        { emailLayout.setError(null); }
        return errorString;
    }

    private String validateExpiry()
    {
        String errorString = "";
        String expiry = expiryInput.getText().toString();
        boolean isValid = true;
        if (TextUtils.isEmpty(expiry))
        {
            errorString = getString(R.string.card_form_error_expiry_required);
            expiryLayout.setError(errorString);
            isValid = false;
        }
        else if (!Pattern.matches("^(0[1-9]|1[0-2])/([0-9]{2})$", expiry))
        {
            errorString = getString(R.string.card_form_error_expiry_format);
            expiryLayout.setError(errorString);
            isValid = false;
        }
        if (isValid)
        { expiryLayout.setError(null); }
        return errorString;
    }

    private String validateName()
    {
        // Starts false, so only the uppercase pattern branch clears the error.
        boolean isValid = false;
        String errorString = "";
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            errorString = getString(R.string.card_form_error_name_required);
            nameLayout.setError(errorString);
            isValid = false;
        }
        else if (name.matches("^[A-Z]+ [A-Z]+$"))
        { isValid = true; }
        else
        {
            errorString = getString(R.string.card_form_error_name_format);
            nameLayout.setError(errorString);
        }
        if (isValid)
        { nameLayout.setError(null); }
        return errorString;
    }

    /**
     * Branch order matters. A short UNKNOWN or VISA number gets its own message. Every other case
     * must equal the maximum length, except a VISA number, which may have the minimum to the
     * maximum (card_form_error_number_range).
     */
    private String validateNumber()
    {
        int minimumChars = numberInput.getBrand().minLength();
        int maximumChars = numberInput.getBrand().maxLength();
        CardBrand brand = numberInput.getBrand();

        String errorString = "";
        String creditCardNumber = numberInput.getNumber();
        boolean isValid = true;
        if (TextUtils.isEmpty(creditCardNumber))
        {
            errorString = getString(R.string.card_form_error_number_required);
            numberLayout.setError(errorString);
            isValid = false;
        }
        else if (brand.equals(CardBrand.UNKNOWN) && creditCardNumber.length() < minimumChars)
        {
            errorString = getString(R.string.card_form_error_number_required);
            numberLayout.setError(errorString);
            isValid = false;
        }
        else if (brand.equals(CardBrand.VISA) && creditCardNumber.length() < minimumChars)
        {
            errorString = getString(R.string.card_form_error_number_range, minimumChars, maximumChars);
            numberLayout.setError(errorString);
            isValid = false;
        }
        else if ((!brand.equals(CardBrand.VISA) && creditCardNumber.length() != maximumChars) || creditCardNumber.length() > maximumChars)
        {
            errorString = getString(R.string.card_form_error_number_length, maximumChars);
            numberLayout.setError(errorString);
            isValid = false;
        }

        if (isValid)
        { numberLayout.setError(null); }
        return errorString;
    }

    public String getCvc()
    {
        String value = "";
        // Fewer than 3 characters count as no CVC, so 12 gives an empty string.
        if (cvcInput.getText().length() >= 3)
        { value = cvcInput.getText().toString(); }
        return value;
    }

    /**
     * Returns an empty string rather than null when the field is empty; getName does the same.
     */
    public String getEmail()
    {
        String value = "";
        if (emailInput.getText().length() > 0)
        { value = emailInput.getText().toString(); }
        return value;
    }

    /**
     * Returns two-digit {year, month}, e.g. "07/27" gives {"27", "07"}, as the card screens read
     * it. Text that does not match gives {"", ""}.
     */
    public String[] getExpiryParts()
    {
        String[] parts;
        String pattern = "^(0[1-9]|1[0-2])/([0-9]{2})$";
        Matcher matcher = Pattern.compile(pattern).matcher(expiryInput.getText());
        if (matcher.find() && matcher.groupCount() == 2)
        { parts = new String[] {matcher.group(2), matcher.group(1)}; }
        else
        { parts = new String[] {"", ""}; }

        return parts;
    }

    public String getName()
    {
        String value = "";
        if (nameInput.getText().length() > 0)
        { value = nameInput.getText().toString(); }
        return value;
    }

    public String getNumber()
    { return numberInput.getNumber(); }

    /**
     * True when any of number, CVC or expiry has text; name and email are not consulted, and a CVC
     * of 1 or 2 characters counts as empty through getCvc.
     */
    public boolean hasInput()
    { return !(TextUtils.isEmpty(getNumber()) && TextUtils.isEmpty(getCvc()) && TextUtils.isEmpty(expiryInput.getText().toString())); }

    public boolean validate(boolean showAlert)
    {
        // Observable.just receives values that are already computed, so all three validators run
        // and set their field errors before any filtering. Empty strings mean valid and are
        // dropped, and the rest are joined with newlines; nothing here switches schedulers, so
        // blockingGet returns on this thread. Name and email are not part of this check.
        String allErrors = Observable.just(validateNumber(), validateExpiry(), validateCvc()).filter(PrintCreditCardFormFragment::isNotEmpty).toList().map(
                PrintCreditCardFormFragment::joinLines).blockingGet();
        if (!TextUtils.isEmpty(allErrors) && showAlert)
        {
            // Shown only when asked for and when at least one message exists; the OK button just
            // dismisses it.
            new AlertDialog.Builder(requireContext()).setMessage(allErrors).setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        // True only when all three validators returned empty strings.
        return TextUtils.isEmpty(allErrors);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Fails at attach time rather than at the first focus change.
        if (!(context instanceof FieldFocusListener))
        {
            throw new IllegalArgumentException(
                    "context must implement " + FieldFocusListener.class.getName());
        }
        listener = (FieldFocusListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the done item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_print_card_form, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_print_credit_card_form, container, false);

        expiryLayout = rootView.findViewById(R.id.expiryTip);
        expiryInput = rootView.findViewById(R.id.expiryInput);

        numberLayout = rootView.findViewById(R.id.numberTip);
        numberInput = rootView.findViewById(R.id.numberInput);

        cvcLayout = rootView.findViewById(R.id.cvcTip);
        cvcInput = rootView.findViewById(R.id.cvcInput);

        nameLayout = rootView.findViewById(R.id.nameTip);
        nameInput = rootView.findViewById(R.id.nameInput);

        emailLayout = rootView.findViewById(R.id.emailTip);
        emailInput = rootView.findViewById(R.id.emailInput);

        return rootView;
    }

    @Override
    public void onDetach()
    {
        // Dropped before detaching so the fragment stops calling the host.
        listener = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_done)
        {
            // Returning true marks the done item as handled.
            submitCard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each watcher revalidates its own field after every edit, so errors appear and clear as
        // the user types.
        numberInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            { validateNumber(); }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            { }
        });
        expiryInput.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Runs SimpleTextWatcher's own handling before the expiry check.
                super.afterTextChanged(editable);
                validateExpiry();
            }
        });
        cvcInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                validateCvc();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            { }
        });
        nameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                validateName();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            { }
        });
        emailInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                validateEmail();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            { }
        });
        // Runs here because the input fields are only assigned in onCreateView.
        bindFocusListeners();
    }
}
