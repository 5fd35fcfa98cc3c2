/*
 * Contract for key-value storage that can store, load, reset, release and report its size.
 */
package com.quarelia.datamodel;

public interface ValueStore {
	void store(Object key, Object value);
	Object load(Object key);
	void reset();
	void release();
	long getSize();
}
