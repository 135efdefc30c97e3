/*
 * Adds, edits or deletes one print address through an address form fragment embedded in this
 * screen. On first creation it loads the family info and takes its country code. It then adds the
 * form, prefilled from the address in the launch intent (edit mode) or empty with the intent's
 * address type. Save validates the form, sends an add or edit request, refetches today's print and
 * returns its last address id before finishing. Delete sends a request for the passed address id.
 * Every Rx subscription goes into one CompositeDisposable that onDestroy disposes, and isEditMode,
 * set when the form is built, chooses the save request.
 */
package com.sylavo.tfam.print;

import app.network.Optional;
import app.network.ApiClientProvider;
import app.network.Logger;
import app.network.Analytics;
import app.network.AdjustEventTracker;
import app.calendar.ui.LoadingDialog;
import app.cloud.FamilyManager;
import dates.DateParser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavo.tfam.R;
import com.sylavo.tfam.address.AddressFormFragment;
import com.sylavo.tfam.api.fieldmap.PrintAddressEditMap;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.api.structure.PrintV3;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import icepick.Icepick;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;
import java.time.LocalDate;

import retrofit2.HttpException;
import retrofit2.Response;

public class PrintEditAddressActivity extends AppCompatActivity {

    /**
     * Gives the text for the toast shown after a successful save; subclasses override it to choose
     * a different message.
     */
    protected int getSuccessMessageRes() {
        return R.string.message_success_address_saved;
    }

    /**
     * Opens the screen in edit mode with the delete button shown; the address travels as a
     * parcelable extra that getEditingAddress reads back.
     */
    public static Intent createEditIntent(final Context context, PrintAddress targetAddress) {
        Intent intent = new Intent(context, PrintEditAddressActivity.class);
        intent.putExtra(KEY_EDITING_ADDRESS, targetAddress);
        intent.putExtra(KEY_IS_DELETE_BUTTON_ENABLED, true);

        return intent;
    }

    /**
     * Sets no address extra, so onCreate builds an empty form for addressType; the "address_type"
     * key must match the one read in onCreate.
     */
    public static Intent createIntent(final Context context, boolean isDeleteButtonEnabled, int addressType) {
        Intent intent = new Intent(context, PrintEditAddressActivity.class);
        intent.putExtra(KEY_IS_DELETE_BUTTON_ENABLED, isDeleteButtonEnabled);
        intent.putExtra("address_type", addressType);

        return intent;
    }

    /**
     * Returns null when no form has been added yet, for example while the country-code lookup is
     * still running, or when another fragment type holds the container; every caller returns early
     * on null.
     */
    private AddressFormFragment getAddressFormFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_address_form);
        if (fragment == null || !(fragment instanceof AddressFormFragment))
            return null;

        return (AddressFormFragment) fragment;
    }

    /**
     * Set when the form is built. saveAddress reads it to pick the edit or add request and to
     * decide whether to send an address id. The save callback reads it to skip the add-only
     * analytics.
     */
    boolean isEditMode;

    private PrintAddress getEditingAddress() {
        return getIntent().getParcelableExtra(KEY_EDITING_ADDRESS);
    }

    /**
     * Falls back to 0 when no address was passed; onDeleteConfirmed deletes only for ids above 0,
     * so a screen opened for adding never sends a delete.
     */
    private int getEditingAddressId() {
        return getEditingAddress() != null
                ? getEditingAddress().getAddressId()
                : 0;
    }

    private boolean isDeleteButtonEnabled() {
        return getIntent().getBooleanExtra(KEY_IS_DELETE_BUTTON_ENABLED, false);
    }

    private static final String KEY_EDITING_ADDRESS = "print_address";
    private static final String KEY_IS_DELETE_BUTTON_ENABLED = "is_delete_button_enabled";

    @Override
    public void onBackPressed() {
        // With unsaved form edits the back press is consumed and a confirm dialog appears; OK
        // finishes and Cancel keeps the form. With no edits, or before the form exists, normal
        // back handling runs.
        final AddressFormFragment formFragment = getAddressFormFragment();
        if (formFragment != null && formFragment.hasChanges()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.message_leave_form)
                    .setPositiveButton(android.R.string.ok, this::onLeaveConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

            return;
        }

        super.onBackPressed();
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_edit_address);

        TextView btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this::onDeleteClicked);
        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClicked);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Created on every creation, including recreation, because onDestroy and both request
        // callbacks dismiss it without a null check.
        loadingDialog = new LoadingDialog(this);
        // The form is added only on first creation; on recreation the fragment manager restores
        // the existing form, so adding one here would stack a second fragment in the container.
        if (savedInstanceState == null) {
            // The family lookup is subscribed on the computation scheduler; map comes after
            // observeOn, so the country code is taken on the main thread, where the fragment
            // transaction also runs.
            disposables.add(FamilyManager.getInstance()
                    .getInfoOrFetch(this)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(PrintEditAddressActivity::extractCountryCode)
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(@NonNull String countryCode) {
                            // An address in the intent means edit mode with a prefilled form;
                            // otherwise an empty form gets the requested type.
                            PrintAddress targetAddress = getEditingAddressOf(PrintEditAddressActivity.this);
                            if (targetAddress != null) {
                                isEditMode = true;
                                setTitle(R.string.app_print_edit_address);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.fragment_address_form, AddressFormFragment.newInstance(targetAddress, countryCode))
                                        .commit();

                            } else {
                                isEditMode = false;
                                setTitle(R.string.app_print_add_address);
                                // 99 is passed as the type when the intent has no "address_type"
                                // extra.
                                int addressType = getIntent().getIntExtra("address_type", 99);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.fragment_address_form, AddressFormFragment.newEmptyInstance(countryCode, addressType))
                                        .commit();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger.error("Failed to get country code", e);

                            // The form cannot be built without the lookup, so dismissing this
                            // dialog by any means finishes the activity.
                            new AlertDialog.Builder(PrintEditAddressActivity.this)
                                    .setMessage(R.string.err_cannot_communicate_with_server_later)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setOnDismissListener(this::onDialogDismissed)
                                    .show();
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void onDialogDismissed(DialogInterface dialog) {
                            finish();
                        }
                    }));
        } else {
            // On recreation the lookup above is skipped. isEditMode changes here only if
            // Icepick restores it, and otherwise keeps its default of false.
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // Runs on recreation too, since the flag comes from the intent rather than saved state.
        btnDelete.setVisibility(isDeleteButtonEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty Optional gives null, and RxJava3 turns a null map result into a
     * NullPointerException, so a missing family reaches onError and its error dialog.
     */
    private static String extractCountryCode(@NonNull Optional<FamilyManagerInfo> optionalInfo) {
        FamilyManagerInfo info = optionalInfo.get();
        return info != null
                ? info.getFamily().getCountryCode()
                : null;
    }

    private void onDeleteClicked(final View view) {
        showDeleteConfirmation();
    }

    private void showDeleteConfirmation() {
        final String title = getString(R.string.title_confirm_delete_address);
        final String message = getString(R.string.message_confirm_delete_address);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Only an existing address id above 0 is deleted; otherwise confirming just closes the dialog.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (this.getEditingAddressId() > 0) {
            deleteAddress();
        }
    }

    private LoadingDialog loadingDialog;

    private void onSaveClicked(final View view) {
        saveAddress();
    }

    /**
     * Shared by the country lookup, delete and save; disposing it in onDestroy stops their
     * callbacks from showing dialogs or finishing after teardown.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        disposables.dispose();
        // Dismissed after disposing, so a request still in flight cannot leave the dialog attached
        // to the destroyed window.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow goes through onBackPressed so the unsaved-changes check, or a subclass's
        // override, also applies to it.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-successful response is thrown as HttpException inside map, so it reaches onError like
     * a network failure. onNext ignores the empty body, and success is handled in onComplete after
     * the single response.
     */
    private void deleteAddress() {
        loadingDialog.show();
        disposables.add(ApiClientProvider.getApiService(getApplicationContext())
                .deletePrintAddress(getEditingAddressId()).toObservable()
                .map(response -> { if (!response.isSuccessful()) throw new HttpException(response); return response; })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<Void>>() {
                    @Override
                    public void onNext(@NonNull Response<Void> response) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();

                        // A failed host lookup gets the network-unavailable message; every other
                        // error, HTTP failures included, gets the generic delete-failed message.
                        if (e instanceof UnknownHostException) {
                            new AlertDialog.Builder(PrintEditAddressActivity.this)
                                    .setMessage(R.string.err_network_unavailable)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                            return;
                        }

                        new AlertDialog.Builder(PrintEditAddressActivity.this)
                                .setMessage(R.string.err_address_delete_failed_again)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.message_success_address_deleted, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }));
    }

    /**
     * A failed save response ends in an HttpException, and otherwise the print for today's date is loaded and wrapped in
     * Optional.
     */
    private static Observable<Optional<PrintV3>> fetchPrintAfterEdit(FammApiService service, Response<?> ignored) throws Throwable {
        if (!ignored.isSuccessful()) throw new HttpException(ignored);
        return service.getPrintV3(DateParser.format(LocalDate.now())).toObservable().map(Optional::of);
    }

    /**
     * Same steps as fetchPrintAfterEdit, used after editEmptyPrintAddress; the save reply's body
     * is never read.
     */
    private static Observable<Optional<PrintV3>> fetchPrintAfterEmptyEdit(FammApiService service, Response<?> ignored) throws Throwable {
        if (!ignored.isSuccessful()) throw new HttpException(ignored);
        return service.getPrintV3(DateParser.format(LocalDate.now())).toObservable().map(Optional::of);
    }

    /**
     * Same steps again, used after addPrintAddress.
     */
    private static Observable<Optional<PrintV3>> fetchPrintAfterAdd(FammApiService service, Response<?> ignored) throws Throwable {
        if (!ignored.isSuccessful()) throw new HttpException(ignored);
        return service.getPrintV3(DateParser.format(LocalDate.now())).toObservable().map(Optional::of);
    }

    /**
     * Returns silently when the form is not attached yet; invalid input shows the validator's
     * message and sends no request.
     */
    private void saveAddress() {
        AddressFormFragment formFragment = getAddressFormFragment();
        if (formFragment == null)
            return;

        AddressFormFragment.ValidationResult result = formFragment.validateForm();
        if (!result.isValid()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_input_error))
                    .setMessage(result.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // Shown only once validation has passed, so an input error never leaves it open; both
        // onNext and onError dismiss it.
        loadingDialog.show();

        AddressFormFragment.AddressFormData addressData = formFragment.getAddressFormData();
        final int addressType = addressData.getAddressType();
        // The last argument is the address id in edit mode and null when adding; in edit mode
        // without an intent address it falls back to 0.
        PrintAddressEditMap request = PrintAddressEditMap.from(addressData.getName(),
                addressData.getCountryCode(),
                addressData.getLocationId(),
                addressData.getPostalCode(),
                addressData.getAddress1(),
                addressData.getAddress2(),
                addressType,
                isEditMode
                        ? Integer.valueOf(getEditingAddress() != null
                        ? getEditingAddress().getAddressId()
                        : 0)
                        : null);

        FammApiService service = ApiClientProvider.getApiService(this);
        // Chooses the endpoint. Editing an address with status 0 uses editEmptyPrintAddress, any
        // other edit uses editPrintAddress, and a new entry uses addPrintAddress. In each case a
        // failed save status ends in onError, otherwise the print for today's date is fetched again, so onNext
        // receives the updated print rather than the save reply.
        Observable<Optional<PrintV3>> request2 = isEditMode
                ? getEditingAddress() != null && getEditingAddress().getStatus() == 0
                ? service.editEmptyPrintAddress(request).toObservable().flatMap(ignore -> fetchPrintAfterEmptyEdit(service, ignore))
                : service.editPrintAddress(request).toObservable().flatMap(ignore -> fetchPrintAfterEdit(service, ignore))
                : service.addPrintAddress(request).toObservable().flatMap(ignore -> fetchPrintAfterAdd(service, ignore));

        disposables.add(request2
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Optional<PrintV3>>() {
                    @Override
                    public void onNext(@NonNull Optional<PrintV3> printResult) {
                        // The newest id is taken as the last entry of getAddressIds, in edit and
                        // add mode alike. For example, with 3 addresses the count is 3 and
                        // addressIds.get(2) is returned as "added_address_id".
                        int addressCount = printResult.get().getAddresses().size();
                        // The done event and the level event with the address count fire only when
                        // adding.
                        if (!isEditMode) {
                            trackDoneEvent();

                            if (printResult.isPresent()) {
                                AdjustEventTracker.trackLevelEvent(addressCount);
                            }
                        }

                        Intent intent = new Intent();
                        intent.putExtra("added_address_id", printResult.get().getAddressIds().get(addressCount - 1));
                        // The caller gets RESULT_OK and the id before the toast and finish.
                        setResult(Activity.RESULT_OK, intent);

                        Toast.makeText(getApplicationContext(), getSuccessMessageRes(), Toast.LENGTH_LONG).show();

                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();

                        if (e instanceof UnknownHostException) {
                            new AlertDialog.Builder(PrintEditAddressActivity.this)
                                    .setMessage(R.string.err_network_unavailable)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                            return;
                        }

                        if (e instanceof HttpException) {
                            // A non-successful save status arrives here as HttpException from the
                            // fetch helpers, and its parsed message is shown inside the form
                            // rather than in a dialog.
                            handleHttpError(PrintEditAddressActivity.this, e);
                            return;
                        }

                        new AlertDialog.Builder(PrintEditAddressActivity.this)
                                .setMessage(R.string.err_address_add_failed_again)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Logs "t_done" in group "add_new_address" and attaches the intent's
     * "screen_additional_event_params" bundle. Subclasses extend it with further events.
     */
    protected void trackDoneEvent() {
        Analytics.logEvent(this,
                "t_done",
                new Analytics.EventBuilder(this)
                        .setEventGroupId("add_new_address")
                        .addParams(getIntent().getBundleExtra("screen_additional_event_params"))
                        .build());
    }

    private static void handleHttpError(PrintEditAddressActivity a, Throwable e) {
        a.showHttpError(e);
    }

    /**
     * If the form is gone the error is dropped. The cast holds because the only caller passes a
     * Throwable already checked as HttpException.
     */
    private void showHttpError(Throwable e) {
        AddressFormFragment formFragment = getAddressFormFragment();
        if (formFragment == null)
            return;

        formFragment.showServerError(ApiClientProvider.parseHttpError(this, (HttpException) e));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes its annotated fields into outState, and onCreate reads them back through
        // restoreInstanceState.
        Icepick.saveInstanceState(this, outState);
    }

    private static PrintAddress getEditingAddressOf(PrintEditAddressActivity a) {
        return a.getEditingAddress();
    }
}
