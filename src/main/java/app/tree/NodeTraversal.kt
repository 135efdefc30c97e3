/*
 * Forwards three public entry points to private helpers that work over a TreeCursor. measureSpan
 * first drives visitUntil up to the key's index, then starts from computeGap and adds widths while
 * advancing the cursor. scheduleNode copies a frame's range into a newly built table and, if Tree
 * accepts the collected keys, schedules them with a handler that queues ignored values on the
 * frame. Each writer is closed with false and the exception rethrown on failure, or closed with
 * true on success.
 */
package app.tree

import runtime.Callback
import runtime.Frame
import runtime.GoogleSignInViewModel
import runtime.Node
import runtime.NodeHandler
import runtime.NodeKey
import runtime.NodeVisitor
import runtime.Status
import runtime.Tree
import runtime.TreeBuilder
import runtime.TreeCursor
import runtime.TreeResult

object NodeTraversal {
    fun measure(
        cursor: TreeCursor,
        key: NodeKey,
        visitor: NodeVisitor<Any>,
    ): Int = measureSpan(cursor, key, visitor)

    fun visitRange(
        cursor: TreeCursor,
        visitor: NodeVisitor<Any>,
        index: Int,
    ) = visitUntil(cursor, visitor, index)

    fun dispatchNode(
        node: Node,
        callback: Callback,
        frame: Frame,
        cursor: TreeCursor,
    ) = scheduleNode(node, callback, frame, cursor)

    /**
     * Searches from the cursor top for a group start, then scans forward to size(), adding 1 per
     * group and weight(index) otherwise, e.g. a weight-2 entry followed by a group gives 3.
     */
    private fun computeGap(
        cursor: TreeCursor,
    ): Int {
        val end = cursor.size()
        var start = cursor.top()
        // The search stops at a negative start; with -1 the scan begins at index 0.
        while (start >= 0 && !cursor.isGroup(start)) {
            start = cursor.next(start)
        }
        var index = start + 1
        var gap = 0
        while (index < end) {
            if (cursor.isBefore(end, index)) {
                if (cursor.isGroup(index)) {
                    // A group before end resets the count, so only later entries contribute.
                    gap = 0
                }
                // Positions before end advance by one rather than by span.
                index++
                continue
            }
            gap += if (cursor.isGroup(index)) {
                1
            } else {
                cursor.weight(index)
            }
            index += cursor.span(index)
        }
        return gap
    }

    private fun measureSpan(
        cursor: TreeCursor,
        key: NodeKey,
        visitor: NodeVisitor<Any>,
    ): Int {
        val index = cursor.indexOf(key)
        val end = cursor.size()
        GoogleSignInViewModel.runtimeCheck(end < index)
        visitUntil(cursor, visitor, index)
        var width = computeGap(cursor)
        while (cursor.size() < index) {
            if (cursor.isSkip(index)) {
                if (cursor.hasValue()) {
                    visitor.accept(
                        cursor.valueAt(cursor.size())
                    )
                    // A visited value restarts the count, so only widths added after the last
                    // value are returned.
                    width = 0
                }
                cursor.advance()
                continue
            }
            width += cursor.width()
            cursor.advance()
        }
        GoogleSignInViewModel.runtimeCheck(cursor.size() == index)
        return width
    }

    private fun visitUntil(
        cursor: TreeCursor,
        visitor: NodeVisitor<Any>,
        index: Int,
    ) {
        // Each step pairs enter with leave, and done fires only when the entered top is a group.
        while (!cursor.reachedEnd(index)) {
            cursor.enter()
            if (cursor.isGroup(cursor.top())) {
                visitor.done()
            }
            cursor.leave()
        }
    }

    private fun scheduleNode(
        node: Node,
        callback: Callback,
        frame: Frame,
        cursor: TreeCursor,
    ) {
        val builder = TreeBuilder().apply {
            if (cursor.hasPrefix()) withPrefix()
            if (cursor.hasSuffix()) withSuffix()
        }

        // Copy the frame's range into the new table under a fixed group key
        val writer = builder.build()
        // keys is the collectRange result, returned out of the try block.
        val keys = try {
            writer.begin()
            writer.startGroup(
                key = 126665345,
                data = frame.key(),
            )
            writer.writeDefaults()
            writer.writeValue(frame.value())
            val result = cursor.collectRange(frame.range(), 1, writer)
            writer.width()
            writer.leave()
            writer.finish()
            result
        } catch (e: Throwable) {
            writer.close(false)
            throw e
        }
        writer.close(true)
        val result = TreeResult(builder)

        if (Tree.accepts(builder, keys)) {
            val handler = object : NodeHandler {
                override fun handle(tree: Tree, value: Any): Status {
                    // A node that is not a NodeHandler counts as IGNORED.
                    val status = (node as? NodeHandler)?.handle(tree, value) ?: Status.IGNORED
                    if (status == Status.IGNORED) {
                        // Ignored values are appended to the frame's list and reported as
                        // SCHEDULED.
                        frame.setList(frame.list() + (tree to value))
                        return Status.SCHEDULED
                    }
                    return status
                }
                override fun onValue(value: Any) {}
                override fun onFinish(tree: Tree) {}
            }
            val scheduleWriter = builder.build()
            try {
                Tree.schedule(
                    cursor = scheduleWriter,
                    keys = keys,
                    handler = handler,
                )
            } catch (e: Throwable) {
                scheduleWriter.close(false)
                throw e
            }
            scheduleWriter.close(true)
        }
        // Reached only after every writer has closed; an exception from either one skips the
        // callback.
        callback.complete(frame, result)
    }
}
