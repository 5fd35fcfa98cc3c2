package com.quarelia;

public class SourceEntry {
	public final StreamSource2 source;
	public final boolean enabled;

	SourceEntry(StreamSource2 source, boolean enabled) {
		this.source = source;
		this.enabled = enabled;
	}
}
