/*
 * Deletes the account identified by the stored delete token and broadcasts a result code under
 * "delete_result_code". Without a token it sends 2 and makes no server call. Otherwise it blocks
 * on the delete call, then clears local user data and answers 5 once the call completes, or maps
 * the failure to 1 or 2.
 */
package com.sylavo.tfam.entrance.service;

import app.network.AppPreferences;
import app.network.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apiclient.ApiManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.net.UnknownHostException;

/**
 * ダミーユーザー 削除
 *
 */
public class DummyUserDeleteService extends IntentService {
	public static final String ACTION_DUMMY_USER_DELETE = DummyUserDeleteService.class.getName() + ".action.DUMMY_USER_DELETE";

	public static Intent createIntent(Context context) {
		return new Intent(context, DummyUserDeleteService.class);
	}

	public DummyUserDeleteService() {
		super("DummyUserDeleteService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		String deleteToken = AppPreferences.getDeleteToken(getApplicationContext());

		Intent intentCallback = new Intent(ACTION_DUMMY_USER_DELETE);

		// A missing or empty token reports the same code 2 as a generic server failure.
		if (deleteToken == null || TextUtils.isEmpty(deleteToken)) {
			intentCallback.putExtra("delete_result_code", 2);

		} else {
			Integer resultCode = ApiManager.getApiService(this)
					.deleteDummyUser(deleteToken)
					.toSingle(() -> clearDummyUserData(null)) // APIレスポンスをResultCodeに
					.onErrorReturn(DummyUserDeleteService::toErrorCode) // エラーも同じ流れにのせる
					.blockingGet();

			intentCallback.putExtra("delete_result_code", resultCode);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	/**
	 * Runs only after the delete call completes without error, so local data survives a failed
	 * delete; the caller passes null for the unused argument.
	 */
	private Integer clearDummyUserData(Void response) throws Throwable {
		Logger.clearUserData(getApplicationContext());
		return 5;
	}

	private static Integer toErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		// UnknownHostException gives 1; every other error gives 2.
		if (error instanceof UnknownHostException) {
			return 1;
		}
		return 2;
	}
}
