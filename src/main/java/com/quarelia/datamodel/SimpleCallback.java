/*
 * A no-argument callback with no result, invoked through `run`.
 */
package com.quarelia.datamodel;

public interface SimpleCallback {
	
	public void run();
	
}
