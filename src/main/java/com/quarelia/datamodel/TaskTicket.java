/*
 * Pairs a future with a numeric id; ids come from a process-wide counter.
 */
package com.quarelia.datamodel;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

class TaskTicket {
    final Future future;
    final long id;
    private static AtomicLong counter = new AtomicLong();

    static long nextId() {
        // The first call returns 1, and concurrent callers get distinct ids.
        return counter.incrementAndGet();
    }

    TaskTicket(Future future, long id) {
        this.future = future;
        this.id = id;
    }
}
