package com.quarelia;

/**
 * How a model response arrives: at once, or streamed in partial and final parts.
 */
public enum StreamMode {
	SINGLE_SHOT,
	STREAMING_PARTIAL,
	STREAMING_FINAL;

	public boolean isSingleShot() {
		return this == SINGLE_SHOT;
	}

	/** Whether the response arrives in parts (partial or final). */
	public boolean isStreaming() {
		return this != SINGLE_SHOT;
	}
}
