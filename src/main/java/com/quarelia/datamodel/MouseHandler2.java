package com.quarelia.datamodel;

/**
 * How a custom block's script takes its data, as the block's manifest ({@link CustomBlockManifest})
 * records it: the whole input at once, or as a stream of batches it transforms. {@link ApiModeMapper}
 * turns it into the block's {@link ScriptKind}.
 */
public enum MouseHandler2 {
	BATCH,
	STREAM_TRANSFORM
}
