package coroutine

import ga.h_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * A failure while starting fails the completion and is also rethrown.
 */
fun Continuation<Unit>.startIntercepted(completion: Continuation<*>) {
    try {
        h_2.b(intercepted(), Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

/**
 * Created unintercepted, then wrapped with intercepted(), so the start goes through the context's
 * interceptor.
 */
fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R, completion: Continuation<T>
) {
    try {
        h_2.b(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

// Hands the failure to the completion and rethrows it to the caller
private fun failCompletion(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}
