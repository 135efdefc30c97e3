/*
 * Starts coroutines through their context's interceptor with a cancellable resume. Any exception
 * thrown while starting is passed to the completion as a failure and then rethrown to the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutine

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

fun Continuation<Unit>.startIntercepted(completion: Continuation<*>) {
    try {
        // The Unit resume goes through the interceptor, so the body may run later on another
        // thread.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R, completion: Continuation<T>
) {
    try {
        // A new coroutine is built from the block and receiver, then intercepted and resumed with
        // Unit.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

// Hands the failure to the completion and rethrows it to the caller
private fun failCompletion(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}
