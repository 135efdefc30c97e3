/*
 * Runs suspend blocks at once on the calling thread, with no dispatch, and turns their outcome
 * into either a resume of a completion or a value returned to the caller.
 * startCoroutineUndispatched installs the completion's thread context around the block and resumes
 * the completion itself only when the block throws or returns without suspending. The two
 * ScopeCoroutine helpers instead complete the scope through makeCompletingOnce and hand back
 * either COROUTINE_SUSPENDED or the final value. They differ only in how a timeout of the same
 * coroutine is treated. The suppressions let this code reach internal kotlinx.coroutines members
 * and make the unchecked casts to T.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.TimeoutCancellationException

fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // The continuation returned here, not completion, is used for every later step, so probes see
    // both the context and the resume.
    val startedWithProbe = probeCoroutineCreated(completion)

    // Runs the block right here, with the completion's thread context installed
    val result = try {
        val context = startedWithProbe.context
        // The returned oldValue must be handed back to restoreThreadContext to undo this change.
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(startedWithProbe)
            startCoroutineUninterceptedOrReturn(receiver, startedWithProbe)
        } finally {
            // The finally block restores the caller's context whether the block returns, suspends
            // or throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // The early return keeps the completion from being resumed a second time below.
        startedWithProbe.resumeWith(Result.failure(e))
        return
    }

    // A suspended block resumes the completion later by itself, so only an immediate value is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED)
        startedWithProbe.resumeWith(Result.success(result as T))
}

/**
 * The result is either the final value or COROUTINE_SUSPENDED, so a suspend function can return it
 * as is.
 */
internal fun <T, R> ScopeCoroutine<in T>.undispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throwing block is turned into a value so it goes through makeCompletingOnce like a normal return.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // This completes the scope once, with a normal value or CompletedExceptionally, and reports
    // whether children are still running.
    val state = makeCompletingOnce(result)
    // While children are still running, the caller suspends and the scope delivers the value when
    // they finish.
    return if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else {
        if (state is CompletedExceptionally) throw state.cause
        state.unboxState()
    }
}

internal fun <T, R> ScopeCoroutine<in T>.undispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    return when {
        state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        state is CompletedExceptionally -> {
            val cause = state.cause
            // A timeout of this very coroutine is ignored and the block's own result is returned
            if (cause is TimeoutCancellationException && cause.coroutine === this) {
                when (result) {
                    is CompletedExceptionally -> throw result.cause // rethrow exceptions
                    else -> result as T // but return result otherwise
                }

            } else {
                // Any other failure, including a timeout that belongs to another coroutine,
                // reaches the caller.
                throw cause
            }
        }
        else -> state.unboxState()
    }
}
