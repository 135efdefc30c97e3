/*
 * Sends a tracker name and token, together with the device advertising id, to the API in the
 * background, and records in preferences when the server confirms it. start queues the work under
 * job id 9. onHandleWork reads the extras, looks up the advertising id, and posts only when an id
 * exists and ad tracking is not limited.
 */
package com.sylavo.tfam.growth;

import app.network.Logger;

import app.network.ApiClientProvider;
import app.network.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.sylavo.tfam.api.structure.Result;

import java.io.IOException;

public class SendFammAdjustInfoService extends JobIntentService {
  
  public static void start(Context context, String name, String token) {
    JobIntentService.enqueueWork(
        context, SendFammAdjustInfoService.class, 9,
        new Intent().putExtra("tracker_name", name).putExtra("tracker_token", token)
    );
  }
  
  @Override
  protected void onHandleWork(Intent intent) {
    try {
      String trackerName = intent.getStringExtra("tracker_name");
      String trackerToken = intent.getStringExtra("tracker_token");
      // This blocking lookup is allowed here because JobIntentService runs onHandleWork off the
      // main thread.
      AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this);
      
      if (info != null &&
          !TextUtils.isEmpty(info.getId()) &&
          !info.isLimitAdTrackingEnabled()) {
        String gaid = info.getId();
        
        Result result = ApiClientProvider
            .getApiService(this).postAdsTracker(trackerToken, trackerName, gaid).toObservable()
            .onErrorReturn(SendFammAdjustInfoService::toFailedResult)
            .blockingSingle();
  
        if (result != null && result.isResult()) {
          AppPreferences.AdjustTrackerPreferences.setAdjustTrackerInfoSent(this, true);
        }
      }
      
    } catch (
        GooglePlayServicesNotAvailableException |
        GooglePlayServicesRepairableException |
        IOException e
    ) {
      // Play services or IO failures are only logged, so the sent flag stays unset.
      Logger.error(e);
    }
  }
  
  private static Result toFailedResult(Throwable error) throws Throwable {
    return new Result(false);
  }
}
