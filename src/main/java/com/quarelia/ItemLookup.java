/*
 * Package-private generic contract whose register turns a T key into a Nestable.
 */
package com.quarelia;

interface ItemLookup<T> {
	Nestable register(T key);
	Nestable getConflict();
	boolean isActive();
}
