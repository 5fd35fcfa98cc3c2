/*
 * Keeps a running double total guarded by a single ReentrantLock. Every read and change goes
 * through that lock, and getLock lets callers hold it across several calls.
 */
package com.quarelia;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public class LockedAccumulator {

	private final ReentrantLock lock = new ReentrantLock();
	
	private double total = 0.0;
	
	public ReentrantLock getLock() {
		return lock;
	}
	
	public void add(double addition) {
		update(t -> t.total += addition);
	}
	
	public void subtract(double subtraction) {
		update(t -> t.total -= subtraction);
	}
	
	/**
	 * Returns the total value of the Accumulator.
	 */
	public double getTotal() {
		lock.lock();
		try {
			return total;
		}
		finally {
			lock.unlock();
		}
	}
	
    /**
     * Update this accumulator while holding its lock.
     */
    public void update(Consumer<LockedAccumulator> c) {
	    lock.lock();
	    try {
	    	// The lock is reentrant, so the consumer may call add, subtract or getTotal on this
	    	// accumulator without blocking itself.
	    	c.accept(this);
	    }
	    finally {
	    	lock.unlock();
	    }
    }
}
