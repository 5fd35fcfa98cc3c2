package com.quarelia.datamodel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.quarelia.util.WrappedException;

/**
 * A queue holding at most one item. Closing the queue discards anything in it, and later offers are
 * discarded immediately; a poll that is waiting when the queue is closed returns null.
 */
class HandoffQueue {
    
    private final LinkedBlockingQueue<DataTable> queue = new LinkedBlockingQueue<>(1);
    private final Lock lock = new ReentrantLock();
    private volatile boolean closed = false;

    void offer(DataTable item) {
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException x) {
            throw new WrappedException(x);
        }
        try {
            if (closed) return;
            
            assert queue.isEmpty();
    
            queue.add(item);
        } finally {
            lock.unlock();
        }
    }

    DataTable poll(long timeout/* milliseconds */) {
        if (closed) return null;

        DataTable rowSet;
        try {
            rowSet = queue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException x) {
            throw new WrappedException(x);
        }
        if (rowSet == StringColumnSchema.instance) return null;
            
        return rowSet;
    }

    void close() {
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException x) {
            throw new WrappedException(x);
        }
        try {
            closed = true;
            queue.clear();
            queue.add(StringColumnSchema.instance);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns whether this queue is closed - meaning it no longer accepts data.
     */
    public boolean isClosed() {
        return closed;
    }
    
}
