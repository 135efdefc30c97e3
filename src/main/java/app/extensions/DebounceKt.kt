/*
 * Wraps an action so that each call cancels the pending launch and schedules the action after wait
 * milliseconds. Only the last argument in a burst is delivered.
 */
package app.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> debounce(
    wait: Long,
    coroutineScope: CoroutineScope,
    coroutineDispatcher: CoroutineDispatcher,
    invokeAction: (T) -> Unit
): (T) -> Unit {
    // This is captured by the returned lambda, so each debounce result keeps its own pending job.
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch(coroutineDispatcher) {
            delay(wait)
            invokeAction(param)
        }
    }
}
