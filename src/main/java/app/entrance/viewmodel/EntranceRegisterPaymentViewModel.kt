/*
 * Loads what a payment screen shows by fetching today's print record and the stored payment info
 * off the main thread. It merges them into one PaymentData for paymentResult, or posts LoadFailed.
 * resumeCreditCard first asks the print service to resume payment, then reuses the same load path,
 * so paymentState tracks both actions.
 */
package app.entrance.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.PaymentViewDataMapper
import app.remote.PaymentRepository
import app.remote.PrintRepository
import dates.DateParser
import com.sylavo.tfam.api.structure.PaymentInfo
import com.sylavo.tfam.api.structure.printv4.PrintV4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EntranceRegisterPaymentViewModel(application: Application) : AndroidViewModel(application) {
  enum class PaymentLoadState { Loading, LoadSucceeded, LoadFailed }

  val paymentState = MutableLiveData<PaymentLoadState>()
  val paymentResult = MutableLiveData<PaymentViewDataMapper.PaymentData>()

  private val printService = PrintRepository.getInstance()
  private val paymentInfoStore = PaymentRepository.getInstance()
  private val paymentMerger = PaymentViewDataMapper(getApplication())

  fun loadPaymentInfo() {
    viewModelScope.launch(Dispatchers.Default) {
      paymentState.postValue(PaymentLoadState.Loading)
      val today = DateParser.getInstance().today()!!
      val printInfo: PrintV4? = printService.fetchPrintV4(getApplication(), today, false)
      val creditCard: PaymentInfo? = paymentInfoStore.getPaymentInfo(getApplication())

      // Both sources are required; if either lookup returns null, nothing is posted to
      // paymentResult and any earlier value stays.
      if (printInfo == null || creditCard == null) {
        paymentState.postValue(PaymentLoadState.LoadFailed)
        return@launch
      }

      // The result is posted before LoadSucceeded so it is already set when observers react to the
      // state change.
      paymentResult.postValue(paymentMerger.buildPaymentData(printInfo, creditCard))
      paymentState.postValue(PaymentLoadState.LoadSucceeded)
    }
  }

  fun resumeCreditCard() {
    viewModelScope.launch(Dispatchers.Default) {
      paymentState.postValue(PaymentLoadState.Loading)
      val kept = printService.resumePrintPayment(getApplication())
      if (kept) {
        // This starts a second coroutine that posts Loading again, so observers see Loading twice
        // before the final state.
        loadPaymentInfo()
      } else {
        paymentState.postValue(PaymentLoadState.LoadFailed)
      }
    }
  }
}
