package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * A target that the rows of a block's run are written into as they come ({@link StorageWriter}), the way an
 * {@link AbstractDataSession} takes them for a session: it is started once ({@link #onStart()}), takes each batch
 * of changed rows ({@link #apply(DataTable)}), and at the end saves the key that marks how far the data went
 * ({@link #getKey()}, {@link #saveKey(String)}). A target closed before it was finished reports the failed run
 * ({@link #reportFailures()}).
 */
abstract class SyncTarget {

	/** The state of the block output that this target's run fills. */
	protected final com.quarelia.dm.BlockOutputState source;

	private boolean started;

	private boolean closed;

	protected SyncTarget(final com.quarelia.dm.BlockOutputState source) {
		this.source = Objects.requireNonNull(source);
	}

	/** Starts the target, unless it has been started already. */
	public final synchronized void start() throws IOException {
		if (started) {
			return;
		}
		onStart();
		started = true;
	}

	/** Writes a batch of changed rows, starting the target first where needed. */
	public final synchronized void write(final DataTable changes) throws IOException {
		if (closed) {
			throw new IllegalStateException("closed");
		}
		start();
		apply(changes);
	}

	/** Hands on the values that are still to come from an earlier run. */
	public final synchronized void addPending(final List values) throws IOException {
		if (closed) {
			throw new IllegalStateException("closed");
		}
		setPending(values);
	}

	/** Ends a run that went through: saves the key of how far it got. */
	public final synchronized void finish() throws IOException {
		if (!started || closed) {
			return;
		}
		boolean saved = false;
		try {
			final String key = getKey();
			if (key != null) {
				saveKey(key);
			}
			saved = true;
		} finally {
			closed = saved;
		}
	}

	/** Ends the run; a target that was not finished reports its run as failed. */
	public final synchronized void close() {
		if (!started || closed) {
			return;
		}
		closed = true;
		reportFailures();
	}

	protected abstract void onStart() throws IOException;

	protected abstract void apply(DataTable changes) throws IOException;

	protected abstract void setPending(List values) throws IOException;

	protected abstract String getKey() throws IOException;

	protected abstract void saveKey(String key);

	/** Tells the target's store that the run failed, so that what it wrote is undone or marked. */
	protected abstract void reportFailures();

	/** Clears the values still to come; answers a note where the target can't, else null. */
	public abstract String clearPending();
}
