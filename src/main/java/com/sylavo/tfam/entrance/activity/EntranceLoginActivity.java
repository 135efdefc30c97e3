/*
 * Signs a user in with email and password or through the Google and Apple sign-in screens, then
 * routes by the state of the account's family application. The email path validates the fields and
 * calls emailSignIn. It then saves the session, enqueues FCM registration, fetches
 * FamilyManagerInfo, runs a Firebase authentication whose outcome is discarded and, for state 2,
 * reloads SwitchFeatureCache, all on an io thread before navigating on the main thread. A
 * successful social sign-in instead reads family info through the local-cache API and runs the
 * cache reload before the Firebase step. Each path shows loadingDialog while running and maps
 * errors to alert dialogs.
 */
package com.sylavo.tfam.entrance.activity;

import app.network.EmailValidator;
import app.network.Analytics;
import app.network.ApiClientProvider;
import app.network.Logger;

import app.firebase.FirebaseAuthenticator;

import app.cloud.AppSession;
import app.cloud.FamilyManager;
import app.cloud.SwitchFeatureCache;

import app.calendar.ui.LoadingDialog;

import com.sylavo.tfam.R;
import navigation.NavigationUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.structure.Error;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Session;
import com.sylavo.tfam.fcm.FcmRegistrationIntentService;
import com.sylavo.tfam.setting.SignInWithAppleActivity;
import com.sylavo.tfam.setting.SignInWithGoogleActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class EntranceLoginActivity extends AppCompatActivity {
    TextInputLayout emailLayout;
    EditText emailInput;
    /**
     * Holds the cache-path subscription; disposed in onDestroy.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    private LoadingDialog loadingDialog;
    /**
     * Starts as an empty disposable so onDestroy can dispose it even when no login was attempted.
     */
    private io.reactivex.rxjava3.disposables.Disposable loginDisposable = io.reactivex.rxjava3.disposables.Disposable.empty();
    TextInputLayout passwordLayout;
    EditText passwordInput;

    private void onForgotPasswordClick(View view) {
        openPasswordReset();
    }

    private void onLoginClick(View view) {
        performLogin();
    }

    private void onGoogleLoginClick(View view) {
        // Tints the button background with the pressed color using SRC_IN; request code 1 is
        // matched in onActivityResult.
        view.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.google_button_pressed), PorterDuff.Mode.SRC_IN);
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setObjectName("google_login").build());
        startActivityForResult(SignInWithGoogleActivity.Companion.createSignInIntent(this), 1);
    }

    private void onAppleLoginClick(View view) {
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setObjectName("apple_login").build());
        // Request code 0 identifies the Apple screen in onActivityResult.
        startActivityForResult(SignInWithAppleActivity.Companion.createIntent(this), 0);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, EntranceLoginActivity.class);
    }

    /**
     * Stores the returned user id and token in AppSession before the chain moves on to
     * FamilyManager.fetch, then queues FCM registration; runs on the io thread chosen by
     * subscribeOn.
     */
    private Session registerSession(Session session) throws Throwable {
        AppSession.Companion.getInstance().saveSession(getApplicationContext(), session.getUserId(), session.getUserToken());
        FcmRegistrationIntentService.Companion.enqueue(getApplicationContext());
        return session;
    }

    private Observable<FamilyManagerInfo> loadFamilyManagerInfo(Session session) throws Throwable {
        // The session argument is unused; it only matches the function shape flatMap expects.
        return FamilyManager.fetch(this);
    }

    private Observable<FamilyManagerInfo> withLoginCheck(FamilyManagerInfo info) throws Throwable {
        // Passes info through once the account check emits. The Boolean is discarded, and because
        // observeAccountCheck turns errors into false, a Firebase failure never fails the login.
        return observeAccountCheck().map(_ignored -> info);
    }

    private FamilyManagerInfo clearPendingApplyForLogin(FamilyManagerInfo info) throws Throwable {
        // For state 2, clears SwitchFeatureCache and blocks until observe completes with its
        // single item. This runs on the io thread, and an error from blockingSingle ends the chain
        // in onError.
        if (info.getFamilyApply().getState() == 2) {
            SwitchFeatureCache.getInstance().clear();

            SwitchFeatureCache.getInstance().observe(this).blockingSingle();
        }
        return info;
    }

    // Any failure of the account check is treated as false
    private Observable<Boolean> observeAccountCheck() {
        // Observable.create runs emitAccountCheck on subscription, so authenticate is called on
        // the subscribing thread, here the io scheduler.
        return Observable.create(this::emitAccountCheck).onErrorReturn(error -> false);
    }

    private void emitAccountCheck(ObservableEmitter<Boolean> emitter) throws Throwable {
        try {
            // Called synchronously; its result is emitted once and followed by completion, while a
            // thrown error goes to onError, which observeAccountCheck converts to false.
            Boolean result = FirebaseAuthenticator.Companion.authenticate(this);
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Same reload as clearPendingApplyForLogin, but in the cache path it runs before the account
     * check rather than after it.
     */
    private FamilyManagerInfo clearPendingApplyForCache(FamilyManagerInfo info) throws Throwable {
        if (info.getFamilyApply().getState() == 2) {
            SwitchFeatureCache.getInstance().clear();
            SwitchFeatureCache.getInstance().observe(this).blockingSingle();

        }
        return info;
    }

    private Observable<FamilyManagerInfo> withCacheCheck(FamilyManagerInfo info) throws Throwable {
        return observeAccountCheck().map(_ignored -> info);
    }

    private void openPasswordReset() {
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setObjectName("pass_forgot").build());
        startActivity(EntrancePasswordResetActivity.newIntent(this));
    }

    private void performLogin() {
        // The click is logged before validation, so invalid input still produces the event.
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setObjectName("login").build());
        if (validateInputs()) {
            String email = emailInput.getText().toString();
            String password = passwordInput.getText().toString();
            loadingDialog.show();
            // Steps run in this order on an io thread: sign in, save the session, fetch family
            // info, run the account check, reload the feature cache for state 2; only the final
            // info or error reaches the main thread.
            this.loginDisposable = ApiClientProvider.getNonAuthApiService(this).emailSignIn(email, password)
                    .map(this::registerSession)
                    .flatMap(this::loadFamilyManagerInfo)
                    .flatMap(this::withLoginCheck)
                    .map(this::clearPendingApplyForLogin)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<FamilyManagerInfo>() {
                        @Override
                        public void onNext(FamilyManagerInfo familyManagerInfo) {
                            EntranceLoginActivity.this.loadingDialog.dismiss();
                            int state = familyManagerInfo.getFamilyApply().getState();
                            // State 0 goes to the no-application screen and 1 and 2 go to their
                            // own screens; any other state only hides the dialog, without
                            // navigating.
                            if (state != 0) {
                                switch (state) {
                                    case 1:
                                        NavigationUtils.navigateAfterLoginWithPendingApply(EntranceLoginActivity.this);
                                        return;
                                    case 2:
                                        NavigationUtils.navigateAfterLoginWithAcceptedApply(EntranceLoginActivity.this);
                                        return;
                                    default:
                                        return;
                                }
                            } else {
                                NavigationUtils.navigateAfterLoginWithoutApply(EntranceLoginActivity.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            EntranceLoginActivity.this.loadingDialog.dismiss();
                            FammApi.clearService();
                            e.printStackTrace();
                            // UnknownHostException shows the offline message. HTTP errors and
                            // everything else show the login-failed message, and only the latter
                            // are also sent to Logger. FammApi.clearService runs first for every
                            // failure type.
                            if (e instanceof UnknownHostException) {
                                new AlertDialog.Builder(EntranceLoginActivity.this).setMessage(R.string.error_offline).setPositiveButton(android.R.string.ok, null).show();
                            } else if (e instanceof HttpException) {
                                new AlertDialog.Builder(EntranceLoginActivity.this).setMessage(R.string.error_login_failed).setPositiveButton(android.R.string.ok, null).show();
                            } else {
                                Logger.logError("Login failed:", e);
                                new AlertDialog.Builder(EntranceLoginActivity.this).setMessage(R.string.error_login_failed).setPositiveButton(android.R.string.ok, null).show();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private io.reactivex.rxjava3.disposables.Disposable subscribeFamilyInfo(Observable<FamilyManagerInfo> source) {
        // Cache path for social sign-in: the feature-cache reload runs before the account check,
        // both on an io thread, and navigation uses the Sns variants. Unlike the email path,
        // onError here does not call FammApi.clearService.
        return source.map(this::clearPendingApplyForCache)
                .flatMap(this::withCacheCheck)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<FamilyManagerInfo>() {
                    @Override
                    public void onNext(FamilyManagerInfo info) {
                        loadingDialog.dismiss();
                        // States other than 0, 1 and 2 hide the dialog and stay on this screen.
                        switch (info.getFamilyApply().getState()) {
                            case 0:
                                NavigationUtils.navigateAfterSnsLoginWithoutApply(EntranceLoginActivity.this);
                                break;
                            case 1:
                                NavigationUtils.navigateAfterSnsLoginWithPendingApply(EntranceLoginActivity.this);
                                break;
                            case 2:
                                NavigationUtils.navigateAfterSnsLoginWithAcceptedApply(EntranceLoginActivity.this);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        if (e instanceof UnknownHostException) {
                            new AlertDialog.Builder(EntranceLoginActivity.this)
                                    .setMessage(R.string.error_offline)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        } else if (e instanceof HttpException) {
                            // The HTTP error is parsed into an API error whose code picks the
                            // message: 201001 maps to wrong email or password, 201004 to a locked
                            // login, and any other code to the common error.
                            switch (ApiClientProvider.parseHttpError(getApplicationContext(), (HttpException) e).getCode()) {
                                case 201001:
                                    new AlertDialog.Builder(EntranceLoginActivity.this)
                                            .setMessage(R.string.error_email_or_password_wrong)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                    break;
                                case 201004:
                                    new AlertDialog.Builder(EntranceLoginActivity.this)
                                            .setMessage(R.string.error_login_locked)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                    break;
                                default:
                                    new AlertDialog.Builder(EntranceLoginActivity.this)
                                            .setMessage(R.string.error_common)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                    break;

                            }
                        } else {
                            new AlertDialog.Builder(EntranceLoginActivity.this)
                                    .setMessage(R.string.error_common)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadFamilyInfoFromCache() {
        loadingDialog.show();
        // The subscription is added to disposables so onDestroy stops it.
        disposables.add(subscribeFamilyInfo(ApiClientProvider.getApiService(this).getFamilyManagerInfoWithLocalCache().toObservable()));

    }

    /**
     * Checks the email first and stops there on failure, leaving any password error as it was. The
     * password must be non-empty and at least 6 characters: "abc12" has length 5 and gets the
     * shortage error, while "abc123" passes. The failing field gets focus, and the result is true
     * only when both checks pass.
     */
    private boolean validateInputs() {
        if (!EmailValidator.isEmailValidView(emailInput)) {
            emailLayout.setError(getString(R.string.error_email_wrong_format));
            emailInput.requestFocus();
            return false;
        }
        emailLayout.setError(null);
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.error_password_empty));
        } else if (password.length() < 6) {
            passwordLayout.setError(getString(R.string.error_password_shortage));
        } else {
            passwordLayout.setError(null);
            return true;
        }
        passwordInput.requestFocus();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 are the Apple and Google sign-in screens
        if (requestCode == 0 || requestCode == 1) {
            // RESULT_OK loads family info and AUTH_ERROR shows the general error. Any other result
            // code does nothing.
            if (resultCode == RESULT_OK) {
                loadFamilyInfoFromCache();
            } else if (resultCode == Error.ErrorCode.AUTH_ERROR) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.error_common)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then navigateBackFromLogin is called
        // with it.
        super.onBackPressed();
        NavigationUtils.navigateBackFromLogin(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_login);
        emailLayout = (TextInputLayout) findViewById(R.id.email_text_input_layout);
        emailInput = (EditText) findViewById(R.id.email_edit_text);
        passwordLayout = (TextInputLayout) findViewById(R.id.password_text_input_layout);
        passwordInput = (EditText) findViewById(R.id.password_edit_text);
        ((Button) findViewById(R.id.login_forgot_password_link)).setOnClickListener(v -> onForgotPasswordClick(v));
        ((TextView) findViewById(R.id.login_button)).setOnClickListener(v -> onLoginClick(v));
        loadingDialog = new LoadingDialog(this);
        // The up arrow is enabled only when an action bar exists; onOptionsItemSelected routes it
        // to onBackPressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View googleButton = findViewById(R.id.google_button);
        View appleButton = findViewById(R.id.apple_button);
        googleButton.setOnClickListener(v -> onGoogleLoginClick(v));
        appleButton.setOnClickListener(v -> onAppleLoginClick(v));
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so its window is not left attached to a destroyed activity, and
        // both subscriptions are disposed so no callback reaches it afterwards.
        loadingDialog.dismiss();
        loginDisposable.dispose();
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
