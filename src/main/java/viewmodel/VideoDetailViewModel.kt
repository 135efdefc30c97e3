package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds whether the video detail's info and controls are shown (View.VISIBLE or View.GONE).
 */
class VideoDetailViewModel : ViewModel() {
    val visibility = MutableLiveData<Int>()

    fun setVisibility(visible: Int) {
        visibility.postValue(visible)
    }
}
