package com.quarelia.dm;

import com.quarelia.datamodel.SourceFingerprint;

/**
 * The state of a block's source as its definition reads it: the fingerprint of the data the
 * source last gave ({@link BlockOutputState#getSourceFingerprint}), or none for a block without
 * a definition.
 */
public final class SourceState {

	private static final SourceState NONE = new SourceState(null);

	public final SourceFingerprint fingerprint;

	public SourceState(SourceFingerprint fingerprint) {
		this.fingerprint = fingerprint;
	}

	/** The state of a source that has no definition to read it. */
	public static SourceState none() {
		return NONE;
	}
}
