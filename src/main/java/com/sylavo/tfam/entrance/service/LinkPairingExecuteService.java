/*
 * Joins a family by user code and broadcasts the outcome, unless the current family application is
 * already in state 2. The application state is fetched first, and state 2 emits 1 directly.
 * Otherwise the join call runs and its success or failure becomes a code; a successful join
 * reloads the feature cache, and family manager info is fetched before the code is passed on.
 * Failures outside the join call itself, including in the cache reload and the manager info fetch,
 * reach the outer toErrorCode and become 3 or 4.
 */
package com.sylavo.tfam.entrance.service;

import app.network.AppPreferences;

import app.cloud.SwitchFeatureCache;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apiclient.ApiManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.sylavo.tfam.api.structure.MeApply;
import com.sylavo.tfam.api.structure.Result;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;

/**
 * リンク 家族参加登録
 *
 */
public class LinkPairingExecuteService extends IntentService {
	public static final String ACTION_LINK_PAIRING_EXECUTE = LinkPairingExecuteService.class.getName() + ".action.LINK_PAIRING_EXECUTE";

	public static Intent createIntent(Context context, String userCode) {
		Intent intent = new Intent(context, LinkPairingExecuteService.class);
		intent.putExtra("user_code", userCode);
		return intent;
	}

	public LinkPairingExecuteService() {
		super("LinkPairingExecuteService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// The code is read from the "user_code" extra that createIntent sets.
		String userCode = intent.getStringExtra("user_code");

		int resultCode = ApiManager.getApiService(this)
				.getMeFamilyApply().toObservable()
				.flatMap(meApply -> joinIfNotApplied(userCode, meApply))
				.onErrorReturn(LinkPairingExecuteService::toErrorCode) // エラーも同じ流れにのせる
				.blockingSingle();

		Intent intentCallback = new Intent(ACTION_LINK_PAIRING_EXECUTE);
		intentCallback.putExtra("link_pairing_execute_result_code", resultCode);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	private Observable<Integer> joinIfNotApplied(String userCode, MeApply meApply) throws Throwable {
		// 申請状態が2の場合は参加処理を行わない
		if (meApply.getFamilyApply().getState() == 2) {
			return Observable.just(1);
		}

		return joinFamily(userCode);
	}

	private Observable<Integer> joinFamily(String userCode) {
		// The inner onErrorReturn sits before handleJoinResult, so only errors from the join call
		// itself become 2 or 3 here.
		return ApiManager.getApiService(this)
				.joinFamilyByUserCode(userCode).toObservable()
				.map(LinkPairingExecuteService::toSuccessCode) // APIレスポンスをResultCodeに
				.onErrorReturn(LinkPairingExecuteService::toJoinErrorCode) // エラーも同じ流れにのせる
				.map(resultCode -> handleJoinResult(resultCode))
				.flatMap(resultCode -> fetchFamilyManagerInfo(resultCode));
	}

	private Integer handleJoinResult(Integer resultCode) throws Throwable {
		// Only a successful join (5) clears the switch feature cache and blocks until it has
		// reloaded; codes 2 and 3 pass through unchanged.
		if (resultCode == 5) {
			AppPreferences.TutorialPreferences.disableStartCj2(this);
			SwitchFeatureCache.getInstance().clear();
			SwitchFeatureCache.getInstance().observe(this).blockingSingle();
		}
		return resultCode;
	}

	private Observable<Integer> fetchFamilyManagerInfo(Integer resultCode) throws Throwable {
		// Runs for whatever code the join step produced, and discards the fetched info in favour
		// of that code.
		return ApiManager.getApiService(this)
				.getFamilyManagerInfoWithLocalCache().toObservable()
				.map(familyManagerInfo -> resultCode); // 取得後も結果コードをそのまま返す
	}

	private static Integer toSuccessCode(Result result) throws Throwable {
		return 5;
	}

	private static Integer toJoinErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		if (error instanceof UnknownHostException) {
			return 3;
		}
		return 2;
	}

	private static Integer toErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		if (error instanceof UnknownHostException) {
			return 3;
		}
		return 4;
	}
}
