/*
 * Loads the user's point balance and submits a point use, each on an IO coroutine in
 * viewModelScope that publishes its progress through LiveData. Each call first posts Loading, then
 * one final state. The result comes from PointsRepository's reply, null or not. Because postValue
 * keeps only the latest pending value, a fast reply can replace Loading before observers ever see
 * it.
 */
package com.sylavo.tfam.order

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.remote.PointsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PointInputViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Taken from the repository's getInstance, which the two loaders here share.
     */
    private val repository = PointsRepository.getInstance()

    val postUseState = MutableLiveData<PostUseState>()

    val pointStatusState = MutableLiveData<LoadState>()
    /**
     * Set only on a successful status load and never cleared, so after a failure it keeps the last
     * balance.
     */
    val pointBalance = MutableLiveData<Int>()

    // [1] ポイント状況のロード
    fun getPointStatus() = viewModelScope.launch(Dispatchers.IO) {
        pointStatusState.postValue(LoadState.Loading)
        val status = repository.fetchPointStatus(getApplication())
        if (status != null) {
            // Posted before LoadSucceeded, so an observer reacting to success can already read the
            // new balance.
            pointBalance.postValue(status.balance)
            pointStatusState.postValue(LoadState.LoadSucceeded)
        } else {
            Logger.v("Failed to getPointStatus(). Because of Unknown", null)
            pointStatusState.postValue(LoadState.LoadFailed)
        }
    }

    // [1] ポイント使用
    fun postUsePoints(sessionHash: String, balance: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            postUseState.postValue(PostUseState.Loading)
            // A null error means the use was accepted; any non-null error is sorted by its code
            // below.
            val error = repository.usePoints(getApplication(), sessionHash, balance)
            if (error == null) {
                postUseState.postValue(PostUseState.LoadSucceeded)
            } else {
                // Only the three codes listed get their own state. Any other code becomes
                // ServerError and is logged.
                when (error.code) {
                    320002 -> { postUseState.postValue(PostUseState.InvalidPoint) }
                    350001 -> { postUseState.postValue(PostUseState.InsufficientPointBalance)}
                    320005 -> { postUseState.postValue(PostUseState.PointNotAvailableGoods) }
                    else -> {
                        postUseState.postValue(PostUseState.ServerError)
                        Logger.v("Failed to postUsePoints(). Because of Unknown", null)
                    }
                }
            }
        }
    }

    enum class LoadState {
        Loading,            // ローディング
        LoadSucceeded,      // ロード成功
        LoadFailed          // ロード失敗
    }

    enum class PostUseState {
        Loading,                    // ローディング
        LoadSucceeded,              // ロード成功
        InvalidPoint,               // 無効ポイント
        InsufficientPointBalance,   // ポイント残高不足
        PointNotAvailableGoods,     // ポイント対象外商品
        ServerError          // サーバーエラー
    }
}
