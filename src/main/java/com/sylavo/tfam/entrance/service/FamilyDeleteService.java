/*
 * Leaves the current family through a blocking server call and broadcasts the outcome under
 * "family_delete_result_code". A response whose result flag is set gives 5, and one whose flag is
 * not set gives 2. A thrown error gives 1 for UnknownHostException and 2 otherwise, so a refused
 * request and a generic failure share code 2.
 */
package com.sylavo.tfam.entrance.service;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apiclient.ApiManager;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.sylavo.tfam.api.structure.Result;

import java.net.UnknownHostException;

/**
 * 家族解散
 *
 */
public class FamilyDeleteService extends IntentService {
	public static final String ACTION_FAMILY_DELETE = FamilyDeleteService.class.getName() + ".action.FAMILY_DELETE";

	public FamilyDeleteService() {
		super("FamilyDeleteService");
	}

	@Override
	public void onHandleIntent(@Nullable Intent intent) {
		Intent intentCallback = new Intent(ACTION_FAMILY_DELETE);

		Integer resultCode = ApiManager.getApiService(this.getApplicationContext())
				.leaveFamily()
				.map(FamilyDeleteService::toResultCode) // APIレスポンスをResultCodeに
				.onErrorReturn(FamilyDeleteService::toErrorCode) // エラーも同じ流れにのせる
				.blockingGet();

		intentCallback.putExtra("family_delete_result_code", resultCode);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	private static Integer toResultCode(Result result) throws Throwable {
		// The server can answer without an error and still report failure, which this check maps
		// to 2.
		if (result.isResult()) {
			return 5;
		}
		return 2;
	}

	private static Integer toErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		if (error instanceof UnknownHostException) {
			return 1;
		}
		return 2;
	}

}
