/*
 * Shows the entrance screen with sign-up, login, invited and terms buttons. onCreate runs
 * UserSession.prepare and fetches entrance info, both off the main thread. Their subscriptions are
 * held in a CompositeDisposable that onDestroy disposes. Sign-up shows the loading dialog and
 * starts the dummy-user creation service. While the activity is resumed, a local broadcast
 * receiver turns that service's result code into navigation or an error dialog and dismisses the
 * loading dialog.
 */
package com.sylavo.tfam.entrance.activity;

import app.extensions.ViewExtensionsKt;
import app.network.Analytics;
import app.network.AppPreferences.FirstCollectionPreferences;
import com.sylavo.tfam.R;
import util.UserSession;
import app.network.Logger;
import app.calendar.ui.LoadingDialog;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import entry.EntranceInfoRepository;
import navigation.NavigationUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.EntranceInfo;
import com.sylavo.tfam.entrance.service.DummyUserCreateService;

public class EntranceWelcomeActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This receiver is registered only between onResume and onPause, and only for the dummy-user
     * action.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and falls to default. Code 1 shows the offline dialog, 4
            // calls resumeRegistration and 5 calls continueRegistration. The analytics event
            // before the switch is tracked for every code.
            int resultCode = intent.getIntExtra("dummy_user_create_result_code", 0);
            Adjust.trackEvent(new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"));
            switch (resultCode) {
                case 1:
                    new AlertDialog.Builder(EntranceWelcomeActivity.this).setMessage(R.string.error_offline).setPositiveButton(android.R.string.ok, null).show();
                    break;
                case 4:
                    NavigationUtils.resumeRegistration(EntranceWelcomeActivity.this);
                    break;
                case 5:
                    NavigationUtils.continueRegistration(EntranceWelcomeActivity.this);
                    break;
                default:
                    new AlertDialog.Builder(EntranceWelcomeActivity.this).setMessage(R.string.error_unknown).setPositiveButton(android.R.string.ok, null).show();
                    break;
            }
            // The dialog is dismissed after every branch, including the two that navigate away.
            EntranceWelcomeActivity.getLoadingDialog(EntranceWelcomeActivity.this).dismiss();
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, EntranceWelcomeActivity.class);
    }

    private void onRegisterClicked(View view) {
        startRegistration();
    }

    private void onLoginClicked(View view) {
        openLoginScreen();
    }

    private void onInvitedClicked(View view) {
        openInvitedScreen();
    }

    private void onWebViewClicked(View view) {
        openWebView();
    }

    private void openInvitedScreen() {
        Analytics.logEvent(this,"t_click", new Analytics.EventBuilder(this)
                .setActivity(this)
                .setObjectName("invited_activity")
                .build());
        NavigationUtils.openInvited(this);
    }

    private void openLoginScreen() {
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this)
                .setActivity(this)
                .setObjectName("login")
                .build());
        NavigationUtils.openLogin(this);
    }

    private void openWebView() {
        startActivity(WebViewActivity.Companion.createTermsIntent(this));
    }

    static LoadingDialog getLoadingDialog(EntranceWelcomeActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_welcome);
        ViewExtensionsKt.setInsetPadding((RelativeLayout) findViewById(R.id.root_view), 0, 0, 0, 0);
        ((Button) findViewById(R.id.sign_up_button)).setOnClickListener(view -> onRegisterClicked(view));
        ((Button) findViewById(R.id.login_button)).setOnClickListener(view -> onLoginClicked(view));
        ((Button) findViewById(R.id.invited_button)).setOnClickListener(view -> onInvitedClicked(view));
        ((Button) findViewById(R.id.term_button)).setOnClickListener(view -> onWebViewClicked(view));
        this.loadingDialog = new LoadingDialog(this);
        // Both calls subscribe asynchronously and neither waits for the other. They share the
        // disposables container, so onDestroy cancels whichever is still running.
        runInitialization();
        fetchEntranceInfo();
    }

    @Override
    public void onDestroy() {
        this.loadingDialog.dismiss();
        this.disposables.dispose();
        super.onDestroy();
    }

    private void runInitialization() {
        // Subscribed without callbacks; it is kept only so that onDestroy can cancel it.
        disposables.add(createInitCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe());
    }

    private Completable createInitCompletable() {
        // Completable.create defers the work until subscription, so UserSession.prepare runs on
        // the IO scheduler chosen in runInitialization rather than in onCreate.
        return Completable.create(emitter -> initAndComplete(emitter));
    }

    private void initAndComplete(CompletableEmitter emitter) throws Throwable {
        UserSession.prepare(EntranceWelcomeActivity.this);
        emitter.onComplete();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DummyUserCreateService.ACTION_DUMMY_USER_CREATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
    }

    void startRegistration() {
        Analytics.logEvent(this,"t_click", new Analytics.EventBuilder(this)
                .setActivity(this)
                .setObjectName("register_start")
                .build());
        // The first-collection mark is written before the dialog and service start, so it is
        // recorded even when creation later fails.
        FirstCollectionPreferences.markFirstCollection(getApplication());
        loadingDialog.show();
        // The result comes back through statusReceiver, which dismisses the dialog shown just
        // above.
        startService(DummyUserCreateService.createIntent(this));
    }

    protected void fetchEntranceInfo() {
        this.disposables.add(EntranceInfoRepository.fetch(this)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingDialog(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entranceInfo -> onEntranceInfoLoaded(entranceInfo), throwable -> onEntranceInfoError(throwable)));
    }

    private void showLoadingDialog(Disposable d) throws Throwable {
        this.loadingDialog.show();
    }

    /**
     * On success the only step is dismissing the loading dialog.
     */
    private void onEntranceInfoLoaded(EntranceInfo entranceInfo) throws Throwable {
        this.loadingDialog.dismiss();
    }

    /**
     * Errors are logged and otherwise absorbed; the dialog is dismissed and the buttons stay
     * usable.
     */
    private void onEntranceInfoError(Throwable throwable) throws Throwable {
        Logger.d(throwable);
        this.loadingDialog.dismiss();
    }
}
