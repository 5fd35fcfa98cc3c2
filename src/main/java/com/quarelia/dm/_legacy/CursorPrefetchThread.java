/*
 * Background thread that makes a MongoDB cursor fetch its first results by calling hasNext, then
 * raises a shared flag so other code can tell the fetch has finished.
 */
package com.quarelia.dm._legacy;

import com.mongodb.DBCursor;

import java.util.concurrent.atomic.AtomicBoolean;

import com.quarelia.util.ManagedThread;

class CursorPrefetchThread extends ManagedThread {

    final /* outer */ DocumentWriter documentWriter;

    final DBCursor cursor;

    final AtomicBoolean done;

    CursorPrefetchThread(final DocumentWriter documentWriter, final ThreadGroup threadGroup, final String name, final DBCursor cursor, final AtomicBoolean done) {
        super(threadGroup, name);
        this.documentWriter = documentWriter;
        this.cursor = cursor;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            this.cursor.hasNext();
        }
        catch (final Exception e) {
            // Ignore
        }
        // The flag is set after success or failure alike, so code polling it is never left
        // waiting.
        this.done.set(true);
    }
}
