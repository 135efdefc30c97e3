/*
 * Shows the server's account-leave pages in a WebView with JavaScript on and finishes the leave on
 * the device once a page that Logger.isLeaveUrl accepts has loaded. That logout runs on an IO
 * thread through an Rx observable, and its result sets isLeaved on the main thread. From then on,
 * back and the toolbar up button show a confirmation dialog whose button restarts the app at the
 * splash screen. The WebView client also sends app-launch and Adjust links to other activities.
 */
package com.sylavo.tfam;

import app.screens.WebUrlProvider;

import app.network.CookieHelper;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.Optional;
import app.calendar.ui.LoadingDialog;
import icepick.Icepick;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import timber.log.Timber;

public class LeaveActivity extends AppCompatActivity {
    WebView webView;

    /**
     * Holds the leave subscriptions; it is disposed in onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    private LoadingDialog loadingDialog;

    /**
     * Set once local logout has finished. onCreate reads it only after Icepick.restoreInstanceState,
     * so a recreated activity keeps its state.
     */
    boolean isLeaved;

    public static Intent createIntent(Context context) {
        return new Intent(context, LeaveActivity.class);
    }

    /**
     * Runs on the IO thread because of subscribeOn; after Logger.logout returns it emits one
     * absent Optional that serves only as a done signal, then completes.
     */
    private void performLeave(Observer<? super Optional<Void>> e) {
        Logger.logout(this);
        e.onNext(Optional.absent());
        e.onComplete();
    }

    private Observable<Optional<Void>> createLeaveObservable() {
        return Observable.<Optional<Void>>unsafeCreate(this::performLeave);
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        // TaskStackBuilder.startActivities adds NEW_TASK and CLEAR_TASK to its first intent, so
        // the splash screen replaces the whole task, this activity included.
        TaskStackBuilder
                .create(this)
                .addNextIntent(SplashActivity.createIntent(this))
                .startActivities();
    }

    private void showLeaveConfirmDialog() {
        // Not cancelable, so the done button is the only way to close it.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.leave_success)
                .setPositiveButton(R.string.done, this::onLeaveConfirmed)
                .show();
    }

    @Override
    public void onBackPressed() {
        // The leave state is checked first, so after logout back neither returns to earlier web
        // pages nor to screens of the old session.
        if (isLeaved) {
            showLeaveConfirmDialog();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        this.webView = findViewById(R.id.webview_leave);
        webView.getSettings().setJavaScriptEnabled(true);
        // Restored before anything below reads isLeaved.
        Icepick.restoreInstanceState(this, savedInstanceState);

        compositeDisposable = new CompositeDisposable();

        this.loadingDialog = new LoadingDialog(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable arrow_left = ContextCompat.getDrawable(this, R.drawable.android_right_arrow_48);
            if (arrow_left != null) {
                arrow_left.setTint(ContextCompat.getColor(this, R.color.icon_color));
                arrow_left.setTintMode(PorterDuff.Mode.SRC_IN);
            }
            // A null drawable is passed through as well, which makes the action bar use the
            // theme's default indicator.
            getSupportActionBar().setHomeAsUpIndicator(arrow_left);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
                // Every finished load of a leave URL starts a logout run, a reload included.
                if (Logger.isLeaveUrl(url)) {
                    compositeDisposable.add(createLeaveObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<Optional<Void>>() {
                                @Override
                                public void onNext(Optional<Void> voidOptional) {
                                    // observeOn delivers this on the main thread, where
                                    // onBackPressed reads the flag; nothing changes on screen
                                    // until the user presses back.
                                    isLeaved = true;
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are only logged; isLeaved stays false, so back keeps
                                    // its normal behaviour.
                                    Timber.d(e);
                                }
                            }));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (Logger.isAppLaunchUrl(LeaveActivity.this, url)) {
                    try {
                        String appScheme = Logger.getAppScheme(LeaveActivity.this);
                        startActivity(IntentFactory.createAppLaunchIntent(LeaveActivity.this, url.replace(appScheme + "://launch", "")));
                    } catch (ActivityNotFoundException e) {
                        Timber.d(e);
                    }
                    // Returns true even when no activity can handle the link, so the WebView never
                    // loads an app-launch URL itself.
                    return true;
                } else if (url.contains("app.adjust.com")) {
                    startActivity(OpenExternalBrowserActivity.createIntent(LeaveActivity.this.getApplicationContext(), url));
                    // Adjust links open in an external browser activity instead of the WebView,
                    // and loading stops.
                    webView.stopLoading();
                    return true;
                }
                // Any other URL is loaded by the WebView itself.
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that appear inside the current URL are ignored, so an address shown as a
                // title does not replace the activity title.
                if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title))
                    setTitle(title);
            }
        });

        // Runs before the first loadUrl below.
        CookieHelper.setAppCookies(this);

        // After a recreation in the left state, the confirmation is shown again instead of
        // reloading the leave page.
        if (isLeaved) {
            showLeaveConfirmDialog();
        } else {
            webView.loadUrl(WebUrlProvider.getBaseUrl(this) + "/help/leave_confirm");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops delivery of a pending leave result to this destroyed activity.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up follows the same rules as back, including the confirmation after a leave.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Counterpart of the restore in onCreate.
        Icepick.saveInstanceState(this, outState);
    }
}
