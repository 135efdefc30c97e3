/*
 * Calls onCursorChanged once each time a different Cursor object arrives, compared by reference,
 * and then maps the current row through readRow. This lets subclasses set up per-cursor state
 * before rows are read.
 */
package app.network;

import android.database.Cursor;

public abstract class CursorMapper<T> {
    private Cursor cachedCursor;

    public T loadFromCursor(Cursor cursor) {
        // The first call always triggers onCursorChanged, because cachedCursor starts as null.
        if (cachedCursor != cursor) {
            cachedCursor = cursor;
            onCursorChanged(cachedCursor);
        }

        return readRow(cursor);
    }

    protected abstract void onCursorChanged(Cursor cachedCursor);

    protected abstract T readRow(Cursor cursor);
}
