/*
 * Declares one accessor, source(), which returns a Lifecycle.
 */
package com.quarelia.util;

public interface PopupOwner {

	public Lifecycle source();
		
}
