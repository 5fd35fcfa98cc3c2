/*
 * Declares one query reporting whether an implementer is enabled.
 */
package com.quarelia.datamodel;

public interface Toggleable {
	
	public boolean isEnabled();

}
