package com.quarelia;

/**
 * Callers keep a Setting only when accepts returns true.
 */
public interface ItemFilter2
{
	/**
	 * @return true if the item is acceptable; false means ignore it.
	 */
	boolean accepts(Setting object);
}
