/*
 * Interface for objects that can be disposed through a single call.
 */
package com.quarelia.pub;

public interface Refreshable2 {
	
	public void dispose();
	
}
