/*
 * Immutable pairing of a Resource2 source with an enabled flag.
 */
package com.quarelia;

public class SourceEntry {
	public final Resource2 source;
	public final boolean enabled;

	SourceEntry(Resource2 source, boolean enabled) {
		this.source = source;
		this.enabled = enabled;
	}
}
