/*
 * Contract with a single no-argument refresh operation for implementers to provide.
 */
package com.quarelia.util;

public interface Refreshable {
	public void refresh();
}
