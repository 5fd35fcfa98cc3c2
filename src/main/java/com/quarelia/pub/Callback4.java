/*
 * Callback given to a document load, which receives the resulting table when the load completes.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;

public interface Callback4 {
	
	public void onComplete(DataTable result);
	
}
