@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import ba.C_2
import ba.G0_2
import ga.J_2
import ga.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Runs the block in the calling thread; a failure before the first suspension goes only to the
 * completion.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // The probe may return a wrapper, so everything below uses startedWithProbe, not completion.
    val startedWithProbe = probeCoroutineCreated(completion)

    // Runs the block right here, with the completion's thread context installed
    val result = try {
        val context = startedWithProbe.context
        val oldValue = J_2.i(context, null)
        try {
            probeCoroutineResumed(startedWithProbe)
            startCoroutineUninterceptedOrReturn(receiver, startedWithProbe)
        } finally {
            // Restored in finally, so it also happens when the block throws.
            J_2.f(context, oldValue)
        }
    } catch (e: Throwable) {
        startedWithProbe.resumeWith(Result.failure(e))
        // Not rethrown; the caller returns normally here.
        return
    }

    // If suspended, the coroutine resumes the completion itself later.
    if (result !== COROUTINE_SUSPENDED)
        startedWithProbe.resumeWith(Result.success(result as T))
}

/**
 * Returns COROUTINE_SUSPENDED or the value; the caller must pass COROUTINE_SUSPENDED up unchanged.
 */
fun <T, R> y_2<in T>.undispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throwing block is turned into a value so it goes through z0 like a normal return.
        C_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = z0(result)
    return if (state === G0_2.b) COROUTINE_SUSPENDED else {
        if (state is C_2) throw state.a
        G0_2.h(state)
    }
}

/**
 * Like undispatchedOrReturn, except a timeout that belongs to this coroutine does not throw.
 */
fun <T, R> y_2<in T>.undispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        C_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = z0(result)
    return when {
        state === G0_2.b -> COROUTINE_SUSPENDED
        state is C_2 -> {
            val cause = state.a
            // A timeout of this very coroutine is ignored and the block's own result is returned
            if (cause is TimeoutCancellationException && cause.d === this) {
                // Checks result, not state, so the block's own exception outranks the timeout.
                when (result) {
                    is C_2 -> throw result.a // rethrow exceptions
                    else -> result as T // but return result otherwise
                }

            } else {
                // Other failures are rethrown, including timeouts of other coroutines.
                throw cause
            }
        }
        else -> G0_2.h(state)
    }
}
