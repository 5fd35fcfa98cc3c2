/*
 * Orders AtomicLong counters by their current values, comparing both readings while holding each
 * counter's monitor, the first argument's outermost.
 */
package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

class AtomicLongComparator implements Comparator<AtomicLong> {
	
	AtomicLongComparator(CounterRegistry provider) {
		this.owner = provider;
	}

    final CounterRegistry owner;

    @Override
    public int compare(AtomicLong a, AtomicLong b) {
	synchronized (a) {
	    synchronized (b) {
		return Long.compare(a.get(), b.get());
	    }
	}
    }
}
