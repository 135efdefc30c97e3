/*
 * Screen that takes an email address from its launching intent, shows it in a message, and on a
 * button press asks the non-authenticated API to send a password reset mail to it. The request
 * runs on the io scheduler and reports back on the main thread, where the loading dialog is
 * dismissed and either a toast is shown and the screen closes, or an error dialog is shown. The
 * held Disposable is disposed in onDestroy, and its doOnDispose hook then dismisses the loading
 * dialog.
 */
package com.sylavo.tfam.setting;

import app.calendar.ui.LoadingDialog;
import app.network.ApiClientProvider;
import app.network.EmailValidator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Result;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.UnknownHostException;

public class ChangePasswordActivity extends AppCompatActivity implements CommonDialogFragment.OnDialogActionListener {

	private String email;
	
	/**
	 * Starts as an empty Disposable so onDestroy can dispose it even when no request was ever
	 * sent; each reset request replaces it.
	 */
	private Disposable disposables = Disposable.empty();
	
    public static Intent createIntent(Context context, String email) {
    	Intent intent = new Intent(context, ChangePasswordActivity.class);
    	intent.putExtra("email", email);
    	return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		email = getIntent().getStringExtra("email");
		// An invalid address only shows an error dialog; setup still continues, so the message and
		// button are wired either way.
		if (EmailValidator.isEmailInvalid(email)) {
	    	CommonDialogFragment fragment = CommonDialogFragment.newInstance(R.string.error_invalid_email_address);
	    	fragment.show(getSupportFragmentManager(), "errorDialog");
		}
		TextView text = (TextView)findViewById(R.id.reset_password_message);
		text.setText(getString(R.string.password_reset_message, email));
		Button resetButton = (Button)findViewById(R.id.reset_password_button);
		resetButton.setOnClickListener((View.OnClickListener)(view) -> 
		onResetClicked(view));
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (!disposables.isDisposed()) {
			disposables.dispose();
		}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home://back arrow key event
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDialogClosed(String dialogName) {
    	// The dialog name is ignored, so closing either the invalid-email dialog or a
    	// request-error dialog ends the screen.
    	finish();
	}
	
	private void onResetClicked(View view) {
		sendResetEmail();
	}
	
	private void sendResetEmail() {
		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		
		Observable<Result> observable = ApiClientProvider.getNonAuthApiService(this)
				.sendPasswordResetEmail(email);
		// If the activity is destroyed while the request is pending, disposal runs doOnDispose,
		// which dismisses the loading dialog.
		disposables = observable.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnDispose(dialog::dismiss)
			.subscribeWith(new DisposableObserver<Result>() {
				@Override
				public void onNext(Result result) {
					dialog.dismiss();
					Toast.makeText(ChangePasswordActivity.this, R.string.password_reset_sent, Toast.LENGTH_LONG).show();
	                finish();
				}

				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e) {
					dialog.dismiss();
					
					// An UnknownHostException, the error thrown when a host name cannot be
					// resolved, maps to the offline message; any other error maps to the generic
					// reset-failed message.
					int message = e instanceof UnknownHostException 
							? R.string.error_offline 
							: R.string.password_reset_failed;
					CommonDialogFragment.newInstance(
							message)
							.show(getSupportFragmentManager(), "errorDialog");
				}
			});
	}
}
