/*
 * A ConcurrentHashMap whose shorter constructors fill in defaults: capacity 16, load factor 0.75,
 * and a concurrency level taken from ThreadUtil.getProcessorCount().
 */
package com.quarelia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SizedConcurrentMap<K,V> extends ConcurrentHashMap<K,V> {
	
	private static final int DEFAULT_INITIAL_CAPACITY = 16;
	private static final float DEFAULT_LOAD_FACTOR    = 0.75f;
	private static final int DEFAULT_CONCURRENCY_LEVEL  = ThreadUtil.getProcessorCount();

    public SizedConcurrentMap(int initialCapacity, float fillRatio, int numUpdateThread) {
        super(initialCapacity, fillRatio,numUpdateThread);
    }

    public SizedConcurrentMap(int initialCapacity, float fillRatio) {
        this(initialCapacity, fillRatio,DEFAULT_CONCURRENCY_LEVEL);
    }

    public SizedConcurrentMap(int initialCapacity) {
        this(initialCapacity, DEFAULT_LOAD_FACTOR,DEFAULT_CONCURRENCY_LEVEL);
    }

    public SizedConcurrentMap() {
        this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR,DEFAULT_CONCURRENCY_LEVEL);
    }

    public SizedConcurrentMap(Map<? extends K, ? extends V> copyFrom) {
    	// Sizes the table so the copied entries fit under the load factor, and never below 16: for
    	// example, 30 entries give 30/0.75+1 = 41.
    	this(Math.max((int) (copyFrom.size()/DEFAULT_LOAD_FACTOR) + 1, 16),
    			DEFAULT_LOAD_FACTOR,DEFAULT_CONCURRENCY_LEVEL);
        // Entries are copied once, so later changes to copyFrom do not show up here.
        this.putAll(copyFrom);
    }
}
