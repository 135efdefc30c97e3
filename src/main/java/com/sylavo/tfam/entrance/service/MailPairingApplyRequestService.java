/*
 * Sends a family application to the address passed in the "partner_email" extra and broadcasts the
 * outcome. A missing or empty address answers 1 without a network call. Otherwise the blocking
 * apply call maps any response to 5, UnknownHostException to 2 and other failures to 3. Unlike the
 * other services here, 1 in this service means a missing address, not a missing host.
 */
package com.sylavo.tfam.entrance.service;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apiclient.ApiManager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sylavo.tfam.api.structure.Result;

import java.net.UnknownHostException;

/**
 * メール申請送信
 *
 */
public class MailPairingApplyRequestService extends IntentService {
	public static final String ACTION_MAIL_PAIRING_APPLY_REQUEST = MailPairingApplyRequestService.class.getName() + ".action.MAIL_PAIRING_APPLY_REQUEST";

	public MailPairingApplyRequestService() {
		super("MailPairingApplyRequestService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// インテント引数でメールアドレスを受け取る
		String email = intent.getStringExtra("partner_email");

		Intent intentCallback = new Intent(ACTION_MAIL_PAIRING_APPLY_REQUEST);

		// TextUtils.isEmpty treats null and "" alike, so both skip the API call.
		if (TextUtils.isEmpty(email)) {
			// メールアドレスなし
			intentCallback.putExtra("message_mail_pairing_apply_result_code", 1);

		} else {
			Integer resultCode = ApiManager.getApiService(this)
					.applyFamily(email)
					.map(result -> toSuccessCode(result)) // APIレスポンスをResultCodeに
					.onErrorReturn(error -> toErrorCode(error)) // エラーも同じ流れにのせる
					.blockingGet();

			intentCallback.putExtra("message_mail_pairing_apply_result_code", resultCode);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	/**
	 * The Result content is ignored, so every response that arrives without an error reports 5.
	 */
	private static Integer toSuccessCode(Result result) throws Throwable {
		return 5;
	}

	private static Integer toErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		if (error instanceof UnknownHostException) {
			return 2;
		}
		return 3;
	}

}
