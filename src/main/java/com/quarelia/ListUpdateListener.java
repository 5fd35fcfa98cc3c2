/*
 * Callback that receives a new list of items and whether anything changed.
 */
package com.quarelia;

import java.util.List;

public interface ListUpdateListener<T> {
	
	public abstract void onUpdate(final List<T> newItem, final boolean changed);
}
