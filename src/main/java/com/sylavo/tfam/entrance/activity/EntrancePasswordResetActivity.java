/*
 * Asks the server to send a password-reset email. The entered address is first checked with
 * EmailValidator. The unauthenticated API call then runs on an IO thread, and its outcome appears
 * on the main thread as an alert dialog. A loading dialog covers the request and is dismissed in
 * onComplete or onError. The subscription's Disposable is kept in a field so that onDestroy can
 * dispose it.
 */
package com.sylavo.tfam.entrance.activity;

import app.calendar.ui.LoadingDialog;
import app.network.Analytics;
import app.network.ApiClientProvider;
import app.network.EmailValidator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class EntrancePasswordResetActivity extends AppCompatActivity {
    TextInputLayout emailLayout;
    EditText emailInput;
    private LoadingDialog loadingDialog;
    /**
     * This starts as an empty disposable so onDestroy can dispose it even when no request was
     * sent; doOnSubscribe replaces it with each request's subscription.
     */
    private Disposable disposables = Disposable.empty();

    static LoadingDialog getLoadingDialog(EntrancePasswordResetActivity activity) {
        return activity.loadingDialog;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, EntrancePasswordResetActivity.class);
    }

    private void onResetClicked(View view) {
        requestPasswordReset();
    }

    private void requestPasswordReset() {
        // The click is logged before validation, so rejected emails are counted too.
        Analytics.logEvent(this,"t_click", new Analytics.EventBuilder(this)
                .setActivity(this)
                .setObjectName("password_reset")
                .build());

        // An invalid email stops here, before the loading dialog is shown or the API is called.
        if (!validateEmail()) {
            return;
        }

        loadingDialog.show();
        String email = emailInput.getText().toString();

        ApiClientProvider.getNonAuthApiService(this).sendPasswordResetEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> this.disposables = d)
                .subscribe(new DisposableObserver<Result>() {
            private void closeOnSuccess(DialogInterface dialog, int which) {
                finish();
            }

            @Override
            public void onNext(Result result) {
                // A false result arrives as a normal onNext, not as an error. It shows the
                // reset-failed dialog and leaves the form open for another try.
                if (result.isResult()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EntrancePasswordResetActivity.this).setMessage(R.string.password_reset_mail_sent);
                    // Only the success dialog's OK button finishes the activity; every other
                    // dialog passes a null listener and just closes itself.
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> closeOnSuccess(dialog, which));
                    builder.show();
                } else {
                    new AlertDialog.Builder(EntrancePasswordResetActivity.this).setMessage(R.string.error_password_reset_failed).setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void onComplete() {
                // The loading dialog is dismissed here or in onError, whichever ends the stream.
                EntrancePasswordResetActivity.getLoadingDialog(EntrancePasswordResetActivity.this).dismiss();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                EntrancePasswordResetActivity.getLoadingDialog(EntrancePasswordResetActivity.this).dismiss();
                // UnknownHostException, where the host name could not be resolved, is reported as
                // the offline message.
                if (e instanceof UnknownHostException) {
                    new AlertDialog.Builder(EntrancePasswordResetActivity.this).setMessage(R.string.error_offline).setPositiveButton(android.R.string.ok, null).show();
                } else if (e instanceof HttpException) {
                    // The HTTP error body is parsed by ApiClientProvider. Only error code 201005
                    // shows the not-registered message; any other code shows the unknown-error
                    // message.
                    if (ApiClientProvider.parseHttpError(EntrancePasswordResetActivity.this, (HttpException) e).getCode() == 201005) {
                        new AlertDialog.Builder(EntrancePasswordResetActivity.this).setMessage(R.string.error_email_not_registered).setPositiveButton(android.R.string.ok, null).show();
                    } else {
                        new AlertDialog.Builder(EntrancePasswordResetActivity.this).setMessage(R.string.error_unknown).setPositiveButton(android.R.string.ok, null).show();
                    }
                } else {
                    new AlertDialog.Builder(EntrancePasswordResetActivity.this).setMessage(R.string.error_unknown).setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    /**
     * On success this clears any earlier error on the layout. On failure it sets the wrong-format
     * message and moves focus back to the email field.
     */
    private boolean validateEmail() {
        if (EmailValidator.isEmailValidView(emailInput)) {
            emailLayout.setError(null);
            return true;
        }
        emailLayout.setError(getString(R.string.error_email_wrong_format));
        emailInput.requestFocus();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_password_reset);
        emailLayout = (TextInputLayout) findViewById(R.id.email_text_input_layout);
        emailInput = (EditText) findViewById(R.id.email_edit_text);
        ((Button) findViewById(R.id.password_reset_button)).setOnClickListener(view -> onResetClicked(view));
        loadingDialog = new LoadingDialog(this);
        // The action bar may be absent, so it is checked first. The up arrow is replaced by a
        // clear icon, which onOptionsItemSelected treats as back.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_clear);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        loadingDialog.dismiss();
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here, by acting like a back press; every other item
        // goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
