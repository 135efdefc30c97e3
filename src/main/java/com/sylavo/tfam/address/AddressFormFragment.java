/*
 * Edits one postal address in a form whose layout and rules come from a Country helper chosen by
 * country code. onCreate reads the address and country code from the arguments, and onCreateView
 * inflates the country's layout and binds the views. onViewCreated fetches the country's locations
 * and, on the first list it receives, fills every field and wires the listeners. After that,
 * typing a postal code can start a background lookup that fills the location and first address
 * line. The host calls validateForm, getAddressFormData, hasChanges and showServerError; those
 * need populateFields to have run, because the adapters are created there.
 */
package com.sylavo.tfam.address;

import app.address.AddressLocationsViewModel;
import app.address.LocationSpinnerAdapter;
import app.address.ResourceSpinnerAdapter;

import app.address2.Country;

import app.screens.AddressFormValidator;

import util.EditTextUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.AddressData;
import com.sylavo.tfam.api.structure.AddressLocation;
import com.sylavo.tfam.api.structure.PrintAddress;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.network.Logger;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class AddressFormFragment extends Fragment {

    TextInputLayout nameLayout;
    TextInputLayout postalCodeLayout;
    TextInputLayout address1Layout;
    TextInputLayout address2Layout;
    EditText nameInput;
    EditText postalCodeInput;
    EditText address1Input;
    EditText address2Input;
    TextView locationLabel;
    Spinner locationSpinner;
    TextView locationError;
    Spinner addressTypeSpinner;
    AppCompatButton helpButton;

    private CompositeDisposable disposables;
    private boolean suppressLookup;
    private Country countryHelper;
    private String countryCode;
    private PrintAddress address;
    private LocationSpinnerAdapter locationAdapter;
    private ResourceSpinnerAdapter addressTypeAdapter;
    private AddressLocationsViewModel viewModel;

    /**
     * Stores the address and a fallback country code under the argument keys that onCreate reads;
     * the fallback is used only when the address has no country code of its own.
     */
    public static AddressFormFragment newInstance(final PrintAddress address, final String countryCode) {
        final AddressFormFragment fragment = new AddressFormFragment();
        final Bundle args = new Bundle();
        args.putParcelable("address_info", address);
        args.putString("country_code_for_dummy", countryCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The new address carries the country code itself and no fallback is stored, so an empty
     * countryCode makes onCreate throw. The given type becomes the selected address type, and the
     * other fields start out empty.
     */
    public static AddressFormFragment newEmptyInstance(final String countryCode, final int type) {
        final PrintAddress address = new PrintAddress("", "", "", "", countryCode, Integer.MIN_VALUE, 0, 0,
            type, 0, 0, 0);
        final AddressFormFragment fragment = new AddressFormFragment();

        final Bundle args = new Bundle();
        args.putParcelable("address_info", address);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs from the save menu item and builds a new validator each time, handing it the live input
     * views instead of a snapshot.
     */
    private void runValidation() {
        final AddressFormValidator validator = new AddressFormValidator();
        validator.validate(requireContext(), countryCode, nameInput, postalCodeInput, locationSpinner, address1Input,
            address2Input);
    }

    /**
     * Each text field counts as changed when it is non-empty, and the location when the selected
     * item id is non-zero. So a form filled from a saved address returns true even if it was not
     * edited. Only the address type is compared with the loaded address.
     */
    public boolean hasChanges() {
        // Does not account for country changes.
        final boolean isNameChanged = !TextUtils.isEmpty(nameInput.getText().toString());
        final boolean isPostalCodeChanged = !TextUtils.isEmpty(postalCodeInput.getText().toString());
        final boolean isLocationChanged = locationSpinner.getSelectedItemId() != 0L;
        final boolean isAddressLinesChanged = !TextUtils.isEmpty(address1Input.getText().toString() +
                                                                 address2Input.getText().toString());

        final boolean didAddressTypeChange = address.getAddressType() != getSelectedAddressType();

        return isNameChanged || isLocationChanged || isPostalCodeChanged || isAddressLinesChanged
               || didAddressTypeChange;
    }

    /**
     * The location id is looked up from the selected spinner item's display name, which this cast
     * requires to be a String, and then mapped through the country's resolveRegionId.
     */
    public AddressFormData getAddressFormData() {
        final int addressType = addressTypeAdapter.positionToAddressType(addressTypeSpinner
            .getSelectedItemPosition());

        return new AddressFormData(addressType, nameInput.getText().toString(), countryCode,
            countryHelper.resolveRegionId(locationAdapter.getLocationIdByName((String) locationSpinner
                .getSelectedItem())),
            postalCodeInput.getText().toString(), address1Input.getText().toString(),
            address2Input.getText().toString());
    }

    private int getSelectedAddressType() {
        return addressTypeAdapter.positionToAddressType(addressTypeSpinner.getSelectedItemPosition());
    }

    /**
     * Server codes 230006, 230007 and 230008 mark the name, first address line and second address
     * line as empty, and the message is built from that field's hint. If the hint is null, or the
     * code is any other, the generic error text stays. The dialog is shown in every case.
     */
    public void showServerError(final com.sylavo.tfam.api.structure.Error error) {
        String errorMessage = getString(R.string.alert_message_error);

        switch (error.getCode()) {
            case 230006:
                if (nameLayout.getHint() != null) {
                    errorMessage = getString(R.string.alert_message_cant_be_empty, nameLayout.getHint()
                        .toString());
                    nameLayout.setError(errorMessage);
                }

                break;
            case 230007:
                if (address1Layout.getHint() != null) {
                    errorMessage = getString(R.string.alert_message_cant_be_empty, address1Layout.getHint()
                        .toString());
                    address1Layout.setError(errorMessage);
                }

                break;
            case 230008:
                if (address2Layout.getHint() != null) {
                    errorMessage = getString(R.string.alert_message_cant_be_empty, address2Layout.getHint()
                        .toString());
                    address2Layout.setError(errorMessage);
                }

                break;
            default:
                break;
        }

        new AlertDialog.Builder(requireContext())
            .setMessage(errorMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /**
     * Checks each field in turn, setting or clearing its error so stale errors vanish on a later
     * pass. The label of each invalid field is collected. Because name, address1 and address2 each
     * request focus when they fail, the last failing one of these ends up with focus.
     */
    public ValidationResult validateForm() {
        final List<String> invalidFields = new ArrayList<>();

        if (EditTextUtils.isEmpty(nameInput)) {
            invalidFields.add(getString(R.string.address_form_name_label));
            nameLayout.setError(getString(R.string.address_form_field_required));
            nameLayout.requestFocus();
        } else {
            nameLayout.setError(null);
        }

        // The country helper returns an error message, or an empty one when the postal code is
        // acceptable for that country.
        final String postalCodeError = countryHelper.validateZipCode(requireContext(), postalCodeInput.getText());

        if (!TextUtils.isEmpty(postalCodeError)) {
            if (postalCodeLayout.getHint() != null) {
                invalidFields.add(postalCodeLayout.getHint().toString());
            }
            postalCodeLayout.setError(postalCodeError);
        } else {
            postalCodeLayout.setError(null);
        }

        // A non-empty result from the country's region check marks the location as missing; the
        // error uses a separate TextView because a Spinner has no error slot.
        if (!TextUtils.isEmpty(countryHelper.validateRegionId(requireContext(),
            locationSpinner.getSelectedItemPosition()))) {
            invalidFields.add(locationLabel.getText().toString());
            locationError.setText(getString(R.string.address_form_location_required));
            locationError.setVisibility(View.VISIBLE);
        } else {
            locationError.setText(null);
            locationError.setVisibility(View.GONE);
        }

        if (EditTextUtils.isEmpty(address1Input)) {
            if (address1Layout.getHint() != null) {
                invalidFields.add(address1Layout.getHint().toString());
            }
            address1Layout.setError(getString(R.string.address_form_field_required));
            address1Input.requestFocus();
        } else {
            address1Layout.setError(null);
        }

        // When the country check returns an error, its message goes into the list itself instead
        // of the field label. An empty second line is still reported as required after that check
        // passes.
        final String address2Error = countryHelper.validateAddress2Field(requireContext(), address2Layout, address2Input);

        if (!TextUtils.isEmpty(address2Error)) {
            invalidFields.add(address2Error);
        } else if (EditTextUtils.isEmpty(address2Input)) {
            if (address2Layout.getHint() != null) {
                invalidFields.add(address2Layout.getHint().toString());
            }
            address2Layout.setError(getString(R.string.address_form_field_required));
            address2Input.requestFocus();
        } else {
            address2Layout.setError(null);
        }

        // Validity follows from whether any label was collected. For example, if the name and
        // address1 fail, the message is the name label and the address1 hint joined by a newline,
        // and valid is false.
        final String message = TextUtils.join("\n", invalidFields.toArray(new String[0]));
        return new ValidationResult(TextUtils.isEmpty(message), message);
    }

    /**
     * Runs once per view, from the first locations list the view model delivers. The helper is
     * rebuilt here, and the adapters are created here and used later by getAddressFormData,
     * hasChanges and the lookup.
     */
    private void populateFields(final List<AddressLocation> locations) {
        countryHelper = Country.fromCode(countryCode);

        addressTypeAdapter = new ResourceSpinnerAdapter(requireContext(),
            R.array.address_book_address_types_entry_values);
        addressTypeSpinner.setAdapter(addressTypeAdapter);
        addressTypeSpinner.setSelection(addressTypeAdapter.addressTypeToPosition(address.getAddressType()));
        nameInput.setText(address.getName());

        countryHelper.setupZipInput(postalCodeInput, new Country.ZipFormatListener() {
            @Override
            public void onZipCodeEntered(final String zipCode) {
                // When the loaded address had a postal code, onCreate set this flag, and the first
                // zip-entered event is swallowed and clears it; later events start a lookup.
                if (suppressLookup) {
                    suppressLookup = false;
                } else {
                    final Observable<AddressData> addressLookup = countryHelper.lookupAddress(requireContext(),
                        zipCode);

                    if (addressLookup != null) {
                        // The lookup runs on the io scheduler, and the AddressData.EMPTY sentinel
                        // is filtered out so an empty result changes nothing. Results are applied
                        // on the main thread. The subscription is kept in disposables so
                        // onDestroyView can cancel it.
                        disposables.add(addressLookup
                            .subscribeOn(Schedulers.io())
                            .filter(addressData -> addressData != AddressData.EMPTY)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<AddressData>() {
                                @Override
                                public void onNext(final AddressData addressData) {
                                    // The result's first line is matched by name against the
                                    // location list. Because this runs from a later main-thread
                                    // task, populateFields has already assigned locationAdapter by
                                    // then.
                                    locationSpinner.setSelection(locationAdapter.getPosition(addressData
                                        .getAddress1()));
                                    // The second and third lines are joined with no separator, so
                                    // "A" and "B" put "AB" into the first address input.
                                    final String addressLines = addressData.getAddress2()
                                                                + addressData.getAddress3();
                                    address1Input.setText(addressLines);
                                }

                                @Override
                                public void onError(final Throwable e) {
                                    Logger.logError(e);
                                }

                                @Override
                                public void onComplete() {
                                }
                            }));
                    }
                }
            }

            @Override
            public void onZipCodeError(final String errorMessage) {
                postalCodeLayout.setError(errorMessage);
            }

            @Override
            public void onZipCodeCleared() {
                postalCodeLayout.setError(null);
            }
        });

        // Set only after the zip listener is installed, so the saved postal code passes through
        // the country's zip handling.
        postalCodeInput.setText(address.getPostalCode());

        locationAdapter = new LocationSpinnerAdapter(requireContext(), locations);
        locationSpinner.setAdapter(locationAdapter);
        locationSpinner.setSelection(locationAdapter.getPositionById(address.getLocationId()));

        address1Input.setText(address.getAddress1());
        address2Input.setText(address.getAddress2());

        // Choosing any location, or none, clears a location error left by validateForm.
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                final long id) {
                locationError.setText(null);
                locationError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                locationError.setText(null);
                locationError.setVisibility(View.GONE);
            }
        });

        // Strips newlines typed into the single-line fields.
        final TextWatcher newlineStripper = new TextWatcher() {
            // One instance is shared by the three single-line fields; it keeps no per-field state.
            final String newline = "\n";
            final String empty = "";
            final int zero = 0;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after) {
                // Not used for this implementation.
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {
                // Not used for this implementation.
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Replacing the whole text fires afterTextChanged again. The second pass finds no
                // newline, so it stops; "ab\ncd" becomes "abcd".
                if (s.toString().contains(newline)) {
                    s.replace(zero, s.length(),
                        new SpannableStringBuilder(s.toString().replace(newline, empty)));
                }
            }
        };
        nameInput.addTextChangedListener(newlineStripper);
        address1Input.addTextChangedListener(newlineStripper);
        address2Input.addTextChangedListener(newlineStripper);

        helpButton.setOnClickListener(this::openHelp);
    }

    private void openHelp(final View view) {
        startActivity(WebViewActivity.Companion.createHelpIntent(requireActivity()));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // When the arguments are null the address stays null and the method throws below, so the
        // later getArguments() call always sees a bundle.
        if (getArguments() != null) {
            address = getArguments().getParcelable("address_info");
        }

        if (address == null) {
            throw new IllegalArgumentException("No address");
        }
        // A saved postal code means the first zip-entered event belongs to the saved value, and
        // populateFields skips its lookup.
        suppressLookup = !TextUtils.isEmpty(address.getPostalCode());

        // Falls back to the country code passed alongside the address.
        countryCode = address.getCountryCode();

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getArguments().getString("country_code_for_dummy");
            if (TextUtils.isEmpty(countryCode)) {
                throw new IllegalArgumentException("No country code");
            }
        }

        // Built here because onCreateView needs the country's layout before populateFields
        // rebuilds the helper.
        countryHelper = Country.fromCode(countryCode);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_address_form, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout resource depends on the country, so the view ids below must exist in every
        // country's layout.
        final View view = inflater.inflate(countryHelper.getLayoutResId(), container, false);
        nameLayout = view.findViewById(R.id.name_layout);
        postalCodeLayout = view.findViewById(R.id.postal_code_layout);
        address1Layout = view.findViewById(R.id.address1_layout);
        address2Layout = view.findViewById(R.id.address2_layout);
        nameInput = view.findViewById(R.id.name);
        postalCodeInput = view.findViewById(R.id.postal_code);
        address1Input = view.findViewById(R.id.address1);
        address2Input = view.findViewById(R.id.address2);
        locationLabel = view.findViewById(R.id.locations_label);
        locationSpinner = view.findViewById(R.id.locations);
        locationError = view.findViewById(R.id.locations_error);
        addressTypeSpinner = view.findViewById(R.id.address_type);
        helpButton = view.findViewById(R.id.button_help);

        // A new container for each view, because onDestroyView disposes the old one, and a
        // disposed CompositeDisposable cancels anything added to it.
        disposables = new CompositeDisposable();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a running postal lookup so its onNext does not write into views that are gone.
        disposables.dispose();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.save) {
            runValidation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new AddressLocationsViewModel(requireActivity().getApplication());
        // The observer removes itself on the first list, so later emissions do not refill the form
        // and overwrite the user's input. It is tied to the view lifecycle, so it is dropped with
        // the view.
        viewModel.getLocations().observe(getViewLifecycleOwner(), new Observer<List<AddressLocation>>() {
            @Override
            public void onChanged(final List<AddressLocation> addressLocations) {
                viewModel.getLocations().removeObserver(this);
                populateFields(addressLocations);
            }
        });
        // The fetch is started after the observer is attached, so the list it delivers reaches
        // populateFields.
        viewModel.fetchLocations(countryCode);
    }

    /**
     * An immutable snapshot of the form that getAddressFormData builds; locationId is already
     * mapped through the country's resolveRegionId.
     */
    public static final class AddressFormData {
        private int addressType;
        private String name;
        private String countryCode;
        private int locationId;
        private String postalCode;
        private String address1;
        private String address2;

        AddressFormData(final int addressType, final String name, final String countryCode, final int locationId,
            final String postalCode, final String address1, final String address2) {
            this.addressType = addressType;
            this.name = name;
            this.countryCode = countryCode;
            this.locationId = locationId;
            this.postalCode = postalCode;
            this.address1 = address1;
            this.address2 = address2;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public int getAddressType() {
            return addressType;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getName() {
            return name;
        }

        public int getLocationId() {
            return locationId;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }

    /**
     * The result of validateForm: valid is true exactly when message is empty, and message holds
     * the collected field names one per line.
     */
    public static final class ValidationResult {
        private boolean valid;
        private String message;

        ValidationResult(final boolean valid, final String message) {
            this.valid = valid;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
