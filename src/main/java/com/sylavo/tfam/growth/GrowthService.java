/*
 * Handles growth intents one at a time on IntentService's worker thread. createIntent builds type
 * 0, the only type handled, which shows an address-time countdown notification through
 * CountdownNotifier.
 */
package com.sylavo.tfam.growth;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GrowthService extends IntentService {

  public GrowthService() {
    super(GrowthService.class.getSimpleName());
  }

  public static Intent createIntent(Context context, int addressTime) {
    Intent intent = new Intent(context, GrowthService.class);
    intent.putExtra("growth_type", 0);
    intent.putExtra("address_time", addressTime);
    return intent;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    int type = intent.getIntExtra("growth_type", -1);
    // A missing growth_type reads as -1 and returns here. Any other unknown type falls through the
    // switch without doing anything.
    if (type < 0) {
      return;
    }
    switch (type) {
      case 0:
        int addressTime = intent.getIntExtra("address_time", -1);
        CountdownNotifier.notifyAddressTime(this, addressTime);
        break;
    }
  }
}
