/*
 * Maps integer payment-type codes to enum constants; GMOPG, with code 6, is the only constant.
 */
package com.sylavo.tfam.payment

import java.util.NoSuchElementException
import app.network.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

enum class PaymentType(val code: Int) {
  GMOPG(6);

  companion object {
    /**
     * Any unmatched code returns null instead of throwing, after it is logged and the exception is
     * recorded to Crashlytics.
     */
    fun fromCode(type: Int): PaymentType? {
      return try {
        PaymentType.values().first { it.code == type }
      } catch (npse: NoSuchElementException) {
        Logger.v("Unknown availableCreditCardPaymentType($type)", null)
        FirebaseCrashlytics.getInstance().recordException(npse)
        null
      }
    }
  }
}
