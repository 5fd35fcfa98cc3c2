/*
 * Creates one shared value lazily with double-checked locking. A volatile read serves the fast
 * path, and the lock lets only one thread at a time run the creator, and only while the value is
 * still unset.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.WrappedException;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

final class LazyValueHolder {

    /**
     * Lock guarding creation of the value.
     */
    @SuppressWarnings("squid:S1170")
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Created at most once, while holding the lock.
     */
    private volatile SharedValue value;

    SharedValue getOrCreate(Supplier<SharedValue> creator) {
        Errors.enforceNoStall();
        SharedValue r = value;
        if (r != null)
            return r.acquire();

        try {
            lock.lockInterruptibly();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new WrappedException(e);
        }
        try {
            Errors.enforceNoStall();

            if (this.value == null) {
                // The holder keeps its own acquired reference and each caller gets a further
                // acquire. If the creator throws, the value stays null and a later call tries
                // again.
                this.value = creator.get().acquire();
            }
            r = this.value;
        }
        finally {
            lock.unlock();
        }
        return r.acquire();
    }

}
