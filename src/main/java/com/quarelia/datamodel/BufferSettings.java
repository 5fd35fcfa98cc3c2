package com.quarelia.datamodel;

/**
 * When a buffered block output is saved (EditorField, watched by RefreshWatchdog), in milliseconds: the first save of
 * an output still being written, the first save of a complete one, and the intervals between later saves of each.
 */
public class BufferSettings {

	/** The wait before the first save of an output that is still being written. */
	public final long firstSaveDelay;

	/** The wait before the first save of an output that is complete. */
	public final long completedFirstSaveDelay;

	/** The interval between saves of an output still being written. */
	public final long saveInterval;

	/** The interval between saves of a complete output. */
	public final long completedSaveInterval;

	public BufferSettings(long firstSaveDelay, long completedFirstSaveDelay, long saveInterval, long completedSaveInterval) {
		this.firstSaveDelay = firstSaveDelay;
		this.completedFirstSaveDelay = completedFirstSaveDelay;
		this.saveInterval = saveInterval;
		this.completedSaveInterval = completedSaveInterval;
	}
}
