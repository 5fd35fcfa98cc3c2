package com.quarelia.pub;

import com.quarelia.DataTable2;

public interface ContextProvider {
	
	/**
	 * Returns the current context.
	 */
	public DataTable2 getCurrentContext();
	
}
