/*
 * Declares how values of type T are loaded and stored for id sets, and cleared.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.IntSet;

public interface DataAccessor<T> {
	T load(IntSet ids);
	void store(IntSet ids);
	void clear();
}
