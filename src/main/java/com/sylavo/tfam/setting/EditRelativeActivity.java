/*
 * Shows a form for creating or editing one relative and sends it to the server. onCreate picks the
 * mode from the "relative" extra and fills the fields from saved state, from that object, or
 * leaves them empty. It also records a snapshot in originalProfile. The save and delete buttons
 * start RxJava requests that run on the io scheduler and deliver results on the main thread; the
 * latest one is held in disposable and disposed in onDestroy. Back and Up compare the form with
 * the snapshot and ask before throwing edits away.
 */
package com.sylavo.tfam.setting;

import app.network.EmailValidator;
import app.network.ApiClientProvider;
import app.network.Logger;
import app.calendar.ui.DatePickerDialogs;
import app.calendar.ui.LoadingDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.RelationInfoMap;
import com.sylavo.tfam.api.structure.Relative;
import com.sylavo.tfam.api.structure.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditRelativeActivity extends AppCompatActivity implements CommonDialogFragment.OnDialogActionListener {

    /**
     * True when no relative was passed in; it selects createRelative over updateRelative and hides
     * the delete button.
     */
    private boolean isNewRelative;
    private ProfileItem originalProfile;
    /**
     * Birthday in epoch milliseconds, set by the picker or parsed from the loaded relative; it
     * stays 0 until one of those sets it.
     */
    private long birthdayMillis;
    /**
     * Starts as an empty disposable so onDestroy can dispose it even when no request was ever
     * made.
     */
    private Disposable disposable = Disposable.empty();

    /**
     * The relative read from the intent extras; null in create mode.
     */
    private Relative relative;

    TextInputLayout relativeLayout;
    EditText lastNameField;
    EditText firstNameField;
    EditText birthdayField;
    EditText emailField;
    TextView deleteView;
    TextView relationLabel;
    Spinner relationSpinner;

    /**
     * Closing the error dialog raised by a failed save finishes the screen, dropping the form
     * contents.
     */
    @Override
    public void onDialogClosed(String command) {
        finish();
    }

    // Maps the spinner position to the relationship code sent to the server.
    private int getRelationType() {
        // Example: position 1 gives code 2, and any position past 1 gives 50; populateFields
        // applies the reverse, sending codes other than 1 and 2 to position 2.
        int superType;
        switch (relationSpinner.getSelectedItemPosition()) {
            case 0:
                superType = 1;
                break;
            case 1:
                superType = 2;
                break;
            default:
                superType = 50;
        }
        return superType;
    }

    private ObservableSource<Result> buildSaveRequest() {
        int type = getRelationType();
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String birthday;
        // Only a non-empty birthday field is formatted from birthdayMillis with the RFC 3339
        // pattern; an empty field sends an empty string rather than the epoch day.
        if (!TextUtils.isEmpty(birthdayField.getText())) {
            birthday = DateFormat.format(getString(R.string.date_format_rfc3339), birthdayMillis).toString();
        } else {
            birthday = "";
        }
        String email = emailField.getText().toString();

        // In update mode relative is non-null, because isNewRelative is set from relative == null.
        if (isNewRelative) {
            return ApiClientProvider.getApiService(this).createRelative(RelationInfoMap.from(type, firstName, lastName, birthday, email)).toObservable();
        }
        return ApiClientProvider.getApiService(this).updateRelative(relative.getRelativeId(),
                RelationInfoMap.from(type, firstName, lastName, birthday, email)).toObservable();
    }

    /**
     * Discarding only finishes; no result is set, so the caller gets the default canceled result.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onDateSet(DatePicker v, int y, int m, int d) {
        // The calendar keeps the current time of day, and the month argument is zero-based as the
        // picker supplies it, so m of 0 is January.
        Calendar c = Calendar.getInstance();
        c.set(y, m, d);
        // The millis preset the next picker opening and become the value sent by buildSaveRequest,
        // while the field shows the display format.
        birthdayMillis = c.getTimeInMillis();
        String birthdayText = DateFormat.format(getString(R.string.date_format), c).toString();
        birthdayField.setText(birthdayText);
    }

    private void onBirthdayClick(View v) {
        showDatePicker();
    }

    private void onDeleteClick(View v) {
        showDeleteConfirmDialog();
    }

    private void onSaveClick(View v) {
        saveRelative();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteRelative();
    }

    private void showDatePicker() {
        // With birthdayMillis still 0, the picker opens on the day the epoch falls on in the local
        // time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthdayMillis);
        DatePickerDialogs.Companion.createDialog(this, this::onDateSet,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void saveRelative() {
        // An invalid email stops the save before any request is made and shows the error on
        // relativeLayout.
        if (EmailValidator.isEmailInvalidView(emailField)) {
            relativeLayout.setError(getString(R.string.invalid_calendar_email_hint));
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The handle replaces any earlier one, so onDestroy disposes only the latest request;
        // doOnDispose dismisses the loading dialog if the activity is destroyed first.
        disposable = createSaveObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(loadingDialog::dismiss)
                .subscribeWith(new DisposableObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                        // The observer disposes itself after the first result, so no later
                        // emission is handled.
                        loadingDialog.dismiss();
                        dispose();

                        // RESULT_OK tells the caller that the save succeeded.
                        setResult(RESULT_OK);
                        Toast.makeText(EditRelativeActivity.this, R.string.updated_success, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        dispose();
                        // An UnknownHostException, raised when the host name cannot be resolved,
                        // gets the no-network text; every other failure gets the generic one.
                        int errorText = e instanceof UnknownHostException ? R.string.err_message_no_network : R.string.err_message_request_failed;
                        CommonDialogFragment
                                .newInstance(errorText)
                                .show(getSupportFragmentManager(), "errorDialog");
                    }
                });
    }

    private void showDeleteConfirmDialog() {
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_relative_hint)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void populateFields(Relative r) {
        String firstName = r.getFirstName();
        String lastName = r.getLastName();
        // The birthday is formatted for display, then parsed back with the date_format pattern to
        // recover birthdayMillis.
        String birthday = Logger.formatDate(r.getBirthday());
        int relation = r.getRelationship();
        String email = r.getEmail();

        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        birthdayField.setText(birthday);
        emailField.setText(email);

        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format), Locale.US);
        try {
            Date birthdayDate = format.parse(birthday);
            birthdayMillis = birthdayDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (relation) {
            case 1:
                relationSpinner.setSelection(0);
                break;
            case 2:
                relationSpinner.setSelection(1);
                break;
            default:
                relationSpinner.setSelection(2);
                break;
        }

        // Built after the spinner is set, so the stored kind is the spinner position, not the
        // server code; hasUnsavedChanges compares against that same position.
        originalProfile = ProfileItem.newItemWithKind(firstName, lastName, birthday, relationSpinner.getSelectedItemPosition(), email);
    }

    private void restoreState(Bundle savedInstanceState) {
        // These keys must match the ones written in onSaveInstanceState.
        String first = savedInstanceState.getString("firstName");
        String last = savedInstanceState.getString("lastName");
        String email = savedInstanceState.getString("email");
        birthdayMillis = savedInstanceState.getLong("birthday");
        int relation = savedInstanceState.getInt("relation");

        // The saved value is already a spinner position, so it is applied without the code
        // mapping.
        relationSpinner.setSelection(relation);

        // Empty saved strings are skipped, leaving whatever the field already holds.
        if (!TextUtils.isEmpty(first)) {
            firstNameField.setText(first);
        }
        if (!TextUtils.isEmpty(last)) {
            lastNameField.setText(last);
        }
        if (!TextUtils.isEmpty(email)) {
            emailField.setText(email);
        }
        // May be null when no snapshot was saved; hasUnsavedChanges then reports changes.
        originalProfile = savedInstanceState.getParcelable("originalData");
    }

    // Deferred so the form fields are read at subscription time.
    private Observable<Result> createSaveObservable() {
        return Observable.defer(this::buildSaveRequest);
    }

    private void deleteRelative() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Reachable only in edit mode, since the delete view is hidden when relative is null.
        disposable = ApiClientProvider.getApiService(this).deleteRelative(relative.getRelativeId(), relative.getRelativeId()).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(loadingDialog::dismiss)
                .subscribeWith(new DisposableObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                        loadingDialog.dismiss();
                        dispose();

                        setResult(RESULT_OK);
                        Toast.makeText(EditRelativeActivity.this, R.string.updated_success, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        dispose();
                        // Unlike a failed save, a failed delete uses a plain dialog whose OK only
                        // closes it, so the screen stays open for another try.
                        int messageId = e instanceof UnknownHostException ? R.string.err_message_no_network : R.string.err_message_request_failed;
                        new AlertDialog.Builder(EditRelativeActivity.this)
                                .setMessage(messageId)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                });
    }

    private boolean hasUnsavedChanges() {
        // With no snapshot the form counts as changed, so Back always asks.
        if (originalProfile == null) {
            return true;
        }
        // A different spinner position or different text in any of the four fields counts as an
        // unsaved change; TextUtils.equals compares text contents, not object identity.
        return relationSpinner.getSelectedItemPosition() != originalProfile.getKind()
                || !TextUtils.equals(firstNameField.getText(), originalProfile.getTitle())
                || !TextUtils.equals(lastNameField.getText(), originalProfile.getSubtitle())
                || !TextUtils.equals(emailField.getText(), originalProfile.getHint())
                || !TextUtils.equals(birthdayField.getText(), originalProfile.getSummary());
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.discard_edit_hint)
                    .setPositiveButton(android.R.string.ok, this::onDiscardConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_relative_edit);

        relativeLayout = findViewById(R.id.relative_hint);
        lastNameField = findViewById(R.id.relative_last);
        firstNameField = findViewById(R.id.relative_first);
        birthdayField = findViewById(R.id.relative_birthday);
        emailField = findViewById(R.id.relative_email);
        relationLabel = findViewById(R.id.relation_label);
        relationSpinner = findViewById(R.id.relative_spinner);
        deleteView = findViewById(R.id.btn_relative_delete);

        birthdayField.setOnClickListener(this::onBirthdayClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClick);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent i = getIntent();
        relative = i.getParcelableExtra("relative");
        isNewRelative = relative == null;
        // Saved state takes priority over the intent, so after recreation the fields come from the
        // bundle rather than from the relative.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            if (isNewRelative) {
                setTitle(R.string.add_new_relative);
                // An empty snapshot with kind 0 makes an untouched new form count as unchanged.
                originalProfile = ProfileItem.newItemWithKind("", "", "", 0, "");
            } else {
                populateFields(relative);
            }
        }
        deleteView.setVisibility(isNewRelative ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Disposing fires doOnDispose, which dismisses the loading dialog of a request still
        // running.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so it gets the same unsaved-changes prompt.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The birthday is stored as millis and the relation as a spinner position; the snapshot is
        // stored as a parcelable so the change check survives recreation.
        outState.putString("firstName", firstNameField.getText().toString());
        outState.putString("lastName", lastNameField.getText().toString());
        outState.putString("email", emailField.getText().toString());
        outState.putLong("birthday", birthdayMillis);
        outState.putInt("relation", relationSpinner.getSelectedItemPosition());
        outState.putParcelable("originalData", originalProfile);
    }
}
