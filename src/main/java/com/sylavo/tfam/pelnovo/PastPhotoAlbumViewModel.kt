/*
 * Loads data for a past-photo album screen on the IO dispatcher and publishes the results through
 * LiveData. A cart is created on construction, and postCart reuses and refreshes its sessionHash.
 * createPrintItems first registers up to twelve months of print item ids, then launches a separate
 * fetch of their photos, reporting progress in loadState; cart posting reports in cartState. Cart
 * creation also sets loadState to LoadFailed on failure, so the two flows share that state.
 */
package com.sylavo.tfam.pelnovo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription
import com.sylavo.tfam.api.structure.PrintItemPhotos
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto
import dates.DateParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.remote.CartRepository
import app.remote.PelnoVoApi
import app.remote.PrintItemRepository
import app.network.Logger

class PastPhotoAlbumViewModel(application: Application) : AndroidViewModel(application) {

	private val descriptionRepository = PelnoVoApi.getInstance()
	private val cartRepository = CartRepository.getInstance()
	private val printItemRepository = PrintItemRepository.getInstance()
	val loadState: MutableLiveData<LoadState> = MutableLiveData()
	val cartState: MutableLiveData<LoadState> = MutableLiveData()
	val description: MutableLiveData<PastPhotoAlbumDescription> = MutableLiveData()
	val printItems: MutableLiveData<PrintItemPhotos> = MutableLiveData()
	var sessionHash: String? = null

	init {
		createCart()
	}

	enum class LoadState {
		Loading,
		LoadSucceeded,
		LoadFailed
	}

	fun createCart(): Job {
		// Runs on IO, so results go out through postValue rather than by setting value directly.
		return viewModelScope.launch(Dispatchers.IO) {
			val cart = cartRepository.createCart(getApplication())
			if (cart != null) {
				sessionHash = cart.sessionHash
			} else {
				loadState.postValue(LoadState.LoadFailed)
				Logger.v("Failed to createCart(). Because of Unknown", null)
			}
		}
	}

	fun createPrintItems(nextItemDate: String): Job {
		return viewModelScope.launch(Dispatchers.IO) {
			loadState.postValue(LoadState.Loading)

			val monthsToLoad = buildMonthDates(nextItemDate)
			// Photos are fetched only after this call returns non-null; the returned value is not
			// used otherwise.
			val result = printItemRepository.fetchPrintItemIds(getApplication(), monthsToLoad, listOf(2))
			if (result != null) {
				// Starts a new coroutine in viewModelScope instead of running inside this one, so
				// this job completes before the photos arrive.
				fetchPrintItems(monthsToLoad)
			} else {
				loadState.postValue(LoadState.LoadFailed)
				Logger.v("Failed to createPrintItems(). Because of Unknown", null)
			}
		}
	}

	private fun buildMonthDates(itemDate: String): MutableList<String> {
		val months = 12
		val result = ArrayList<String>()
		for (i in 0 until months) {
			// Offset i counts months back from itemDate; once an offset reaches 2011-12, that
			// month and all later offsets are dropped, so if offset 3 hits it the list holds
			// offsets 0 to 2.
			val next = DateParser.getPastMonthItemDate(itemDate, i)
			// Stop before 2011-12
			if (next == "2011-12") break
			result.add(next)
		}
		return result
	}

	private fun fetchPrintItems(monthsToLoad: List<String>): Job {
		return viewModelScope.launch(Dispatchers.IO) {
			val printItemsResult: PrintItemPhotos? =
				printItemRepository.fetchPrintItemPhotos(getApplication(), monthsToLoad, listOf(2))
			if (printItemsResult != null) {
				printItems.postValue(printItemsResult)
				loadState.postValue(LoadState.LoadSucceeded)
			} else {
				loadState.postValue(LoadState.LoadFailed)
				Logger.v("Failed to getPrintItems(). Because of Unknown", null)
			}
		}
	}

	fun clearPrintItems() {
		// Sets value directly, so this must be called on the main thread.
		printItems.value = null
	}

	fun fetchDescription(): Job {
		return viewModelScope.launch(Dispatchers.IO) {
			val descriptionResult = descriptionRepository.loadPelnoVoDescription(getApplication())
			if (descriptionResult != null) {
				description.postValue(descriptionResult)
			} else {
				// A failed description load is only logged and leaves loadState unchanged.
				Logger.v("Failed to getDescription(). Because of Unknown", null)
			}
		}
	}

	fun requestPrintItems(itemDate: String) {
		// Posted before the fetch coroutine starts; that coroutine then posts LoadSucceeded or
		// LoadFailed.
		loadState.postValue(LoadState.Loading)
		fetchPrintItems(listOf(itemDate))
	}

	fun hasMoreMonths(nextItemDate: String): Boolean {
		// Matches the cutoff month at which buildMonthDates stops.
		return nextItemDate != "2011-12"
	}

	fun postCart(printItemPhoto: PrintItemPhoto): Job {
		return viewModelScope.launch(Dispatchers.IO) {
			cartState.postValue(LoadState.Loading)

			// Falls back to an empty session hash when cart creation has not yet succeeded.
			val cart = cartRepository.postCartFromPastPhoto(getApplication(), sessionHash ?: "", printItemPhoto)
			if (cart != null) {
				cartState.postValue(LoadState.LoadSucceeded)
				sessionHash = cart.sessionHash
			} else {
				cartState.postValue(LoadState.LoadFailed)
				Logger.v("Failed to postCart(). Because of Unknown", null)
			}
		}
	}

	companion object
}
