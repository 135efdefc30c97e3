/*
 * Creates an account without an email address and reports the outcome through a local broadcast.
 * onHandleIntent runs on the IntentService worker thread, so it can block, first for the country
 * code and then for the sign-up call. The sign-up result is paired with the country code and
 * mapped to a numeric result code, and any error becomes a code with a null result. Only a
 * non-null result stores the session, delete token and tutorial state and queues push
 * registration, and all of that happens before the broadcast is sent.
 */
package com.sylavo.tfam.entrance.service;

import app.network.AppPreferences;
import app.network.CountryCodeProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apiclient.ApiManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.sylavo.tfam.api.Utils;
import com.sylavo.tfam.api.structure.SignUpWithoutMailResult;
import com.sylavo.tfam.fcm.FcmRegistrationIntentService;

import app.cloud.AppSession;

import java.net.UnknownHostException;

/**
 * ダミーユーザー 作成
 *
 */
public class DummyUserCreateService extends IntentService {
	/**
	 * Action of the broadcast sent when creation finishes; receivers read the
	 * "dummy_user_create_result_code" extra.
	 */
	public static final String ACTION_DUMMY_USER_CREATE = DummyUserCreateService.class.getName() + ".action.DUMMY_USER_CREATE";

	public static Intent createIntent(Context context) {
		return new Intent(context, DummyUserCreateService.class);
	}

	public DummyUserCreateService() {
		super("DummyUserCreateService");
	}

	@Override
	public void onHandleIntent(@Nullable Intent intent) {
		// Fetched once and reused for both the sign-up request and the tutorial setting, so the
		// two always agree.
		String countryCode = CountryCodeProvider.observeCountryCode().blockingSingle();

		Pair<Integer, SignUpWithoutMailResult> tuple = ApiManager.getSignUpApiService(getApplicationContext())
				.signUpWithoutMail(Utils.getLanguageCode(), countryCode)
				.map(result -> toSuccessResult(countryCode, result))
				.map(tupleSuccess -> mapSignUpResult(tupleSuccess))
				.onErrorReturn(error -> toErrorResult(error))
				.blockingSingle();

		int resultCode = tuple.first;
		SignUpWithoutMailResult signUpWithoutMailResult = tuple.second;

		// The result is null only on the error path, where toErrorResult returns code 1 or 2;
		// codes 4 and 5 both carry the sign-up result.
		if (signUpWithoutMailResult != null) {
			AppSession.Companion.getInstance().saveSession(this, signUpWithoutMailResult.getUserId(), signUpWithoutMailResult.getUserToken());
			AppPreferences.setDeleteToken(this, signUpWithoutMailResult.getDeleteToken());
			AppPreferences.TutorialPreferences.startTutorialForCountry(this, countryCode);
			FcmRegistrationIntentService.Companion.enqueue(this);
		}

		Intent intentCallback = new Intent(ACTION_DUMMY_USER_CREATE);
		intentCallback.putExtra("dummy_user_create_result_code", resultCode);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	private static Pair<String, SignUpWithoutMailResult> toSuccessResult(String countryCode, SignUpWithoutMailResult signUpWithoutMailResult) throws Throwable {
		return Pair.create(countryCode, signUpWithoutMailResult);
	}

	// 国コードの判定結果から結果コードを決める
	private static Pair<Integer, SignUpWithoutMailResult> mapSignUpResult(Pair<String, SignUpWithoutMailResult> tuple) throws Throwable {
		// A null country code throws here, and the downstream onErrorReturn turns that into code 2
		// with a null result, so no session is saved.
		if (tuple.first == null) {
			throw new IllegalStateException("result must not be null");
		}

		// A listed country gives 4 and any other country gives 5.
		if (AppPreferences.TutorialPreferences.isCountryCodeListed(tuple.first)) {
			return Pair.create(4, tuple.second);
		}
		return Pair.create(5, tuple.second);
	}

	private static Pair<Integer, SignUpWithoutMailResult> toErrorResult(Throwable error) throws Throwable {
		// UnknownHostException gives 1, and any other failure, including the exception thrown in
		// mapSignUpResult, gives 2.
		if (error instanceof UnknownHostException) {
			return Pair.create(1, null);
		}
		return Pair.create(2, null);
	}

}
