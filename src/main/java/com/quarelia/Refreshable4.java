/*
 * Declares a single refresh() operation for implementers to supply.
 */
package com.quarelia;

public interface Refreshable4 {

	void refresh();

}
