/*
 * Fetches point expirations for a view: each call launches a coroutine on the main thread, runs
 * the blocking request on the IO dispatcher, then passes the result or the error back to the view
 * on the main thread.
 */
package app.remote

import com.sylavo.tfam.api.service.FammApiService
import com.sylavo.tfam.api.structure.PointExpirations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class PointExpirationsRepository(
    private val view: PointExpirationsView,
    private val fammApiService: FammApiService
) : CoroutineScope {

    interface PointExpirationsView {
        fun showPointExpirations(pointExpirations: PointExpirations)
        fun showError(t: Throwable)
    }

    private val scope = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    fun fetchPointExpirations() {
        launch {
            val pointExpirations = try {
                withContext(Dispatchers.IO) {
                    // A null body, as on a non-successful response, makes the !! throw, so the
                    // view gets showError instead of a result.
                    fammApiService.pointExpirations.execute().body()!!
                }
            } catch (t: Throwable) {
                view.showError(t)
                return@launch
            }
            view.showPointExpirations(pointExpirations)
        }
    }
}
