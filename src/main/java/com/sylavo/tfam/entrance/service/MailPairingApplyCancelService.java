/*
 * Cancels the pending family application with a blocking server call and broadcasts an int code
 * under "mail_pairing_apply_cancel_result_code". Any successful response gives 5 whatever its
 * content, UnknownHostException gives 1, and any other failure gives 2.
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
 * メール 申請キャンセル
 *
 */
public class MailPairingApplyCancelService extends IntentService {
	public static final String ACTION_MAIL_PAIRING_APPLY_CANCEL = MailPairingApplyCancelService.class.getName() + ".action.MAIL_PAIRING_APPLY_CANCEL";

	public MailPairingApplyCancelService() {
		super("MailPairingApplyCancelService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		Intent intentCallback = new Intent(ACTION_MAIL_PAIRING_APPLY_CANCEL);

		Integer resultCode = ApiManager.getApiService(this)
				.cancelFamilyApply()
				.map(MailPairingApplyCancelService::toSuccessCode) // APIレスポンスをResultCodeに
				.onErrorReturn(MailPairingApplyCancelService::toErrorCode) // エラーも同じ流れにのせる
				.blockingGet();

		// Both mappers return a non-null Integer, so unboxing it here gives the receiver a plain
		// int extra.
		intentCallback.putExtra("mail_pairing_apply_cancel_result_code", resultCode.intValue());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	/**
	 * The Result body is not examined; any response that arrives without an error counts as
	 * success.
	 */
	private static Integer toSuccessCode(Result result) throws Throwable {
		return 5;
	}

	private static Integer toErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		if (error instanceof UnknownHostException) {
			return 1;
		}
		return 2;
	}

}
