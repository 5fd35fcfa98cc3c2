package com.quarelia.dm._legacy;

import com.quarelia.RuntimeFlags;

/**
 * Diagnostic switches of the legacy model. A switch is on while the program runs in debug mode.
 */
public enum Diagnostics {

	/** Keeps debugging details, such as the blueprint that a data preview was made from. */
	DEBUG;

	/** @return whether this switch is on. */
	public boolean isDebug() {
		return RuntimeFlags.isDebug();
	}
}
