/*
 * Email and password sign-in screen. A click on the login button validates both fields, shows a
 * loading dialog and calls emailSignIn. Each step of the resulting chain then saves the session's
 * id and token and starts push registration, loads the family manager info, checks the local
 * session and reloads feature switches for family apply state 2. The subscriber dismisses the
 * dialog, then routes by apply state through EntranceNavigator or shows an error dialog. The
 * chain's subscription is kept in a field so that onDestroy can unsubscribe it.
 */
package com.sylavo.tfam.entrance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Session;
import com.sylavo.tfam.apiservice.Analytics;
import com.sylavo.tfam.apiservice.ApiProvider;
import com.sylavo.tfam.apiservice.InputValidator;
import app.network.Logger;
import com.sylavo.tfam.apiservice.UserPreferences;
import com.sylavo.tfam.db.LocalSessionStore;
import com.sylavo.tfam.entrance.EntranceNavigator;
import com.sylavo.tfam.feature.ComponentLocator;
import com.sylavo.tfam.feature.SwitchFeatureManager;
import com.sylavo.tfam.fcm.FcmRegistrationIntentService;
import com.sylavo.tfam.gcm.FammRegistrationIntentService;
import app.calendar.ui.LoadingDialog;

import java.net.UnknownHostException;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.i.d;

public class EntranceMailLoginActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, EntranceMailLoginActivity.class);
    }

    @BindView(R.id.email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.password_text_input_layout)
    TextInputLayout passwordTextInputLayout;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;

    /**
     * Created in onCreate. It is shown before each request and dismissed in onNext, in onError and
     * in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced by every login request. onDestroy unsubscribes whichever subscription was stored
     * last.
     */
    private Subscription subscription = d.a();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_mail_login);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().a(true);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog keeps it from outliving the activity. Unsubscribing stops onNext
        // and onError from navigating or building dialogs after the activity is destroyed.
        loadingDialog.dismiss();
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item takes the same path as the back key, so both end in
            // EntranceNavigator.goBack.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen is left entirely to
        // EntranceNavigator.goBack.
        EntranceNavigator.goBack(this);
    }

    @OnClick(R.id.login_forgot_password_link)
    void onForgotPasswordLinkClicked() {
        // Only sends the click event; then opens the password reset screen.
        Analytics.sendEvent(
                this,
                "t_click",
                new Analytics.EventBuilder(this)
                        .setScreen(this).setLabel("pass_forgot")
                        .build()
        );
        startActivity(EntrancePasswordResetActivity.newIntent(this));
    }

    @OnClick(R.id.login_button)
    void onLoginButtonClicked() {
        // The event is sent before validation, so attempts rejected for bad input are counted as
        // clicks too.
        Analytics.sendEvent(
                this,
                "t_click",
                new Analytics.EventBuilder(this)
                        .setScreen(this).setLabel("login")
                        .build()
        );
        // On invalid input the field errors stay visible, and no dialog or request is started.
        if (!validateInputs())
            return;

        final String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Shown before subscribing. Every terminal callback of the subscriber below dismisses it.
        loadingDialog.show();
        subscription = ApiProvider.getApiService(this).emailSignIn(email, password)
                .d(new Func1<Session, Session>() {
                    @Override
                    public Session call(Session session) {
                        // The user id and token are saved and both the GCM and FCM registration
                        // services are started. All of this happens before the next step loads the
                        // family manager info.
                        UserPreferences.saveUserId(getApplicationContext(), session.getUserId());
                        UserPreferences.saveUserToken(getApplicationContext(), session.getUserToken());
                        FammRegistrationIntentService.start(getApplicationContext());
                        FcmRegistrationIntentService.Companion.enqueue(getApplicationContext());
                        return session;
                    }
                })
                .c(new Func1<Session, Observable<FamilyManagerInfo>>() {
                    @Override
                    public Observable<FamilyManagerInfo> call(Session session) {
                        // The session is not passed on; the family info load takes only the
                        // activity.
                        return ComponentLocator.loadFamilyManagerInfo(EntranceMailLoginActivity.this);
                    }
                })
                .c(new Func1<FamilyManagerInfo, Observable<FamilyManagerInfo>>() {
                    public Observable<FamilyManagerInfo> call(final FamilyManagerInfo familyInfo) {
                        // The Boolean from checkLocalSession is ignored, and the familyInfo from
                        // the previous step is handed through unchanged. Because checkLocalSession
                        // turns errors into false, this step does not fail the login.
                        return checkLocalSession()
                                .d(new Func1<Boolean, FamilyManagerInfo>() {
                                    @Override
                                    public FamilyManagerInfo call(Boolean isLoggedIn) {
                                        return familyInfo;
                                    }
                                });
                    }
                })
                .d(new Func1<FamilyManagerInfo, FamilyManagerInfo>() {
                    @Override
                    public FamilyManagerInfo call(FamilyManagerInfo familyInfo) {
                        // Feature switches are cleared and loaded again only for apply state 2,
                        // the same state that onNext routes to showMember.
                        if (familyInfo != null && familyInfo.getFamilyApply().getState() == 2) {
                            SwitchFeatureManager.getInstance().clear();
                            SwitchFeatureManager.getInstance().load(EntranceMailLoginActivity.this).h().b();
                        }
                        return familyInfo;
                    }
                })
                .b(rx.g.a_2.a())
                .a(AndroidSchedulers.mainThread())
                .b(new Subscriber<FamilyManagerInfo>() {
                    @Override
                    public void onNext(FamilyManagerInfo familyInfo) {
                        loadingDialog.dismiss();
                        // States 0, 1 and 2 open the not-available, registering and member
                        // screens. Any other state only dismisses the dialog and leaves the user
                        // here.
                        switch (familyInfo.getFamilyApply().getState()) {
                            case 0:
                                EntranceNavigator.showNotAvailable(EntranceMailLoginActivity.this);
                                break;
                            case 1:
                                EntranceNavigator.showRegistering(EntranceMailLoginActivity.this);
                                break;
                            case 2:
                                EntranceNavigator.showMember(EntranceMailLoginActivity.this);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed first, then the message is picked by error type.
                        // UnknownHostException gets the offline text. A Retrofit HttpException
                        // means the server answered with an error status, so it gets the
                        // login-failed text without logging. Any other error is logged through
                        // Logger and gets the same login-failed text.
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        if (e instanceof UnknownHostException) {
                            // ネットアクセスがない
                            new AlertDialog.Builder(EntranceMailLoginActivity.this)
                                    .b(R.string.error_offline)
                                    .a(android.R.string.ok, null)
                                    .c();
                        } else if (e instanceof HttpException) {
                            new AlertDialog.Builder(EntranceMailLoginActivity.this)
                                    .b(R.string.error_login_failed)
                                    .a(android.R.string.ok, null)
                                    .c();
                        } else {
                            Logger.logError("Login failed:", e);
                            new AlertDialog.Builder(EntranceMailLoginActivity.this)
                                    .b(R.string.error_login_failed)
                                    .a(android.R.string.ok, null)
                                    .c();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * The OnSubscribe asks LocalSessionStore once, emits that single Boolean and completes. If
     * isLoggedIn throws, the error goes to onError, and the trailing function answers false for
     * any Throwable.
     */
    private Observable<Boolean> checkLocalSession() {
        return Observable.b(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(LocalSessionStore.INSTANCE.isLoggedIn(EntranceMailLoginActivity.this));
                    subscriber.onCompleted();
                } catch (Throwable error) {
                    subscriber.onError(error);
                }
            }

        }).e(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                return false;
            }
        });
    }

    /**
     * The email is checked first. If it fails, the method returns before the password is looked
     * at, so a password error from an earlier attempt stays on screen. Only the first invalid
     * field gets focus.
     */
    private boolean validateInputs() {
        if (InputValidator.EmailValidator.isValid(emailEditText)) {
            emailTextInputLayout.setError(null);
        } else {
            emailTextInputLayout.setError(
                    getString(R.string.error_email_wrong_format)
            );
            emailEditText.requestFocus();
            return false;
        }

        // Password rules: an empty string gets the empty error, and fewer than 6 characters gets
        // the shortage error. For example, "12345" has length 5 and fails, while "123456" passes.
        boolean valid = false;
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordTextInputLayout.setError(
                    getString(R.string.error_password_empty)
            );
        } else if (password.length() < 6) {
            passwordTextInputLayout.setError(
                    getString(R.string.error_password_shortage)
            );
        } else {
            valid = true;
        }
        if (valid) {
            passwordTextInputLayout.setError(null);
        } else {
            passwordEditText.requestFocus();
            return false;
        }
        return true;
    }
}
