/*
 * Links this install to a kindred account from an invitation code and broadcasts a result code.
 * Two local checks end early with 3 or 4 before any network use. Otherwise the invitation code is
 * exchanged for a refresh token, which is stored and then exchanged for an access token. The
 * access token decides whether application mode is enabled. Failures anywhere in that chain pass
 * through toErrorCode.
 */
package com.sylavo.tfam.entrance.service;

import app.network.AppPreferences;
import app.network.ApiClientProvider;
import app.network.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavo.tfam.api.FammKindredTokenApiManager;
import com.sylavo.tfam.api.service.FammNonAuthApiService;
import com.sylavo.tfam.api.structure.KindredAccessToken;
import com.sylavo.tfam.api.structure.KindredRefreshToken;

import io.reactivex.rxjava3.core.Observable;

import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class KindredLinkSettingService extends IntentService {
	public static final String ACTION_KINDRED_SETTING = KindredLinkSettingService.class.getName() + ".action.KINDRED_SETTING";

	/**
	 * The invitation code travels in the "invitation_code" extra, which getInvitationCode reads
	 * back.
	 */
	public static Intent createIntent(Context context, String invitationCode) {
		Intent intent = new Intent(context, KindredLinkSettingService.class);
		intent.putExtra("invitation_code", invitationCode);
		return intent;
	}

	private String getInvitationCode(Intent intent) {
		return intent.getStringExtra("invitation_code");
	}

	public KindredLinkSettingService() {
		super("KindredLinkSettingService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		Intent intentCallback = new Intent(ACTION_KINDRED_SETTING);

		// The busy check comes before the disabled check, so a state that is both busy and
		// disabled reports 3.
		if (Logger.isKindredBusy(this)) {
			intentCallback.putExtra("kindred_setting_result_code", 3);

		} else if (Logger.isKindredDisabled(this)) {
			intentCallback.putExtra("kindred_setting_result_code", 4);

		} else {
			FammNonAuthApiService service = ApiClientProvider.getNonAuthApiService(this);

			// Each step feeds the next, and an error at any step skips the rest and goes to
			// toErrorCode.
			Integer resultCode = service.getKindredRefreshToken(getInvitationCode(intent))
					.flatMap(kindredRefreshToken -> fetchKindredAccessToken(service, kindredRefreshToken))
					.map(kindredAccessToken -> saveKindredAccessToken(kindredAccessToken))
					.onErrorReturn(KindredLinkSettingService::toErrorCode) // エラーも同じ流れにのせる
					.blockingSingle();

			intentCallback.putExtra("kindred_setting_result_code", resultCode);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentCallback);
	}

	/**
	 * The refresh token is stored before the access token request, so it stays stored even if that
	 * request fails.
	 */
	private Observable<KindredAccessToken> fetchKindredAccessToken(FammNonAuthApiService service, KindredRefreshToken refreshToken) throws Throwable {
		String token = refreshToken.getRefreshToken().getToken();
		FammKindredTokenApiManager.getInstance(this).setRefreshToken(this, token);
		return service.getKindredAccessToken(token);
	}

	private Integer saveKindredAccessToken(@NonNull KindredAccessToken kindredAccessToken) throws Throwable {
		// トークンを保存
		String accessToken = kindredAccessToken.getKindredAccessToken().getToken();
		// A null or empty access token counts as failure: application mode is turned off and the
		// stored kindred tokens are reset, giving 2 instead of 7.
		if (!TextUtils.isEmpty(accessToken)) {
			AppPreferences.ApplicationModePreferences.enableApplicationMode(this);
			FammKindredTokenApiManager.getInstance(this).setAccessToken(this, accessToken);
			return 7;

		} else {
			AppPreferences.ApplicationModePreferences.disableApplicationMode(this);
			FammKindredTokenApiManager.getInstance(this).reset(this);
			return 2;
		}
	}

	private static Integer toErrorCode(Throwable error) throws Throwable {
		error.printStackTrace();

		if (error instanceof UnknownHostException) {
			return 1;
		} else if (error instanceof HttpException) {
			HttpException httpException = (HttpException) error;
			// Any HTTP status of 400 or above, such as 404 or 500, gives 5; a lower status such as
			// 304 falls through to 2, like any other error.
			if (httpException.code() >= HttpURLConnection.HTTP_BAD_REQUEST) {
				return 5;
			}
		}
		return 2;
	}
}
