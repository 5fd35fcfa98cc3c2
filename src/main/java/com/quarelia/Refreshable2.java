/*
 * Contract for objects that can be told to refresh themselves.
 */
package com.quarelia;

public interface Refreshable2 {
	public void refresh();
}
