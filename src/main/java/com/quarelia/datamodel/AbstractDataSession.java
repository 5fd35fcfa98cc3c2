/*
 * Runs one data session over a BlockSource, from start to close. start or startWithVersion fixes
 * the field list and optionally a grid version, then calls onStart. handleMessage drops tables of
 * other grids and passes the rest, if the shared UsageTracker accepts them, to apply; the first
 * usable message starts the session from its own columns and grid. finish saves the key from
 * getKey and then closes, while close only closes. Subclasses supply storage through the abstract
 * hooks. The started and closed flags are volatile, so unsynchronized readers such as
 * handleMessage and isClosed see their latest values.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import com.quarelia.FieldMeta;
import com.quarelia.util.WrappedException;

public abstract class AbstractDataSession {

	protected final BlockSource source;
	protected List<FieldMeta> items;
	protected Grid currentVersion;
	/**
	 * Accepts or rejects each position and table in handleMessage and supplies the byte total
	 * behind getSize; the chosen version is added to it as a listener at start.
	 */
	private final UsageTracker stateTracker = new UsageTracker();

	private volatile boolean started;
	private volatile boolean closed;

	/**
	 * Messages for the exceptions below, built once when the class loads.
	 */
	private static final String[] STRINGS = decodeStrings();

	protected AbstractDataSession(final BlockSource source) {
		this.source = Objects.requireNonNull(source);
	}

	public synchronized final void start(final List<FieldMeta> items) throws IOException {
		this.startWithVersion(items, null);
	}

	public synchronized final void startWithVersion(final List<FieldMeta> items, Grid version) throws IOException {
		if(this.started)
			throw new IllegalStateException(STRINGS[4]);
		this.items = Objects.requireNonNull(items);
		// items is already assigned before this check, so a rejected empty list stays in the
		// field.
		if(this.items.size() == 0)
			throw new IllegalArgumentException(STRINGS[1]);

		// A null version leaves currentVersion unset, and handleMessage then fails on every
		// message at or above LIMIT.
		if(version != null) {
			if(version.getValue() < Grid.DEFAULT.getValue())
				throw new IllegalStateException(STRINGS[0] + Grid.DEFAULT);
			this.currentVersion = version;
			this.stateTracker.addListener(this.currentVersion);
		}

		this.onStart();

		// Set only after onStart returns, so a session whose onStart threw can be started again.
		this.started = true;
	}

	protected abstract void onStart() throws IOException;

	public void handleMessage(final Position2 position, final DataTable table) throws Exception {
		if(this.closed)
			throw new IllegalStateException(STRINGS[2]);

		final Grid grid = position.grid;
		try {
			// Versions below LIMIT are ignored
			if(grid.getValue() < Grid.LIMIT.getValue()) {
				return;
			}

			// The first usable message starts the session with its table's columns and its own
			// grid, which becomes the only grid later applied.
			if(!started)
				this.startWithVersion(
						table.getColumns(),
						grid);
			if(currentVersion == null)
				throw new IllegalStateException(STRINGS[3]);

			if(!currentVersion.equals(grid)) {
				return;
			}

			// The tracker may reject a position, in which case the table is dropped without being
			// applied.
			final boolean valid = this.stateTracker.accept(position, table);
			if(!valid) {
				return;
			}

			this.apply(table);

		} catch(WrappedException e) {
			throw e;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	protected abstract void apply(DataTable table) throws IOException;

	/**
	 * Allowed only while open and before any version is chosen.
	 */
	public void addPending(final List oldCubeVersions) throws IOException {
		if(this.closed)
			throw new IllegalStateException(STRINGS[5]);
		if(this.currentVersion != null)
			throw new IllegalStateException(STRINGS[6]);
		this.setPending(oldCubeVersions);
	}

	protected abstract void setPending(List oldCubeVersions) throws IOException;

	public long getSize() {
		return this.stateTracker.getTotalBytes();
	}

	public final synchronized void finish() throws IOException {
		if(!this.started)
			return;
		// onClose runs in finally, so it runs even when getKey or saveKey throws; unlike close,
		// finish does not check closed, so a second call runs the hooks again.
		try {
			final String key = this.getKey();
			if(key != null) {
				this.saveKey(key);
			}
		} finally {
			this.closed = true;

			onClose();
		}
	}

	protected abstract String getKey() throws IOException;
	protected abstract void saveKey(String key) throws IOException;
	protected abstract void onClose() throws IOException;

	/**
	 * Does nothing if never started or already closed; an IOException from onClose is printed, not
	 * thrown.
	 */
	public final synchronized void close() {
		if(!this.started)
			return;
		else if(this.closed)
			return;
		this.closed = true;
		try {
			this.onClose();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isStarted() {
		return this.started;
	}

	public boolean isClosed() {
		return this.closed;
	}

	public Grid getCurrentVersion() {
		return this.currentVersion;
	}

	/** When the session's output is saved while it is buffered: its block source's save timing. */
	public BufferSettings getSourceFingerprint() {
		return this.source.getSourceFingerprint();
	}

	public abstract String clearPending();

	/** Decodes the class's string table from its two length-prefixed blocks. */
	private static String[] decodeStrings() {
		final String[] result = new String[7];
		int count = decodeBlock("", 30, 25, result, 0);
		// The second block's parts go right after the first block's, at the index the first call
		// returned.
		decodeBlock("", 25, 44, result, count);
		return result;
	}

	/**
	 * Reads parts from the block, the first of the given length and each further one preceded by
	 * its length as a char, unmasks them and stores them from the given position on.
	 */
	private static int decodeBlock(final String block, int length, final int seed, final String[] target, int count) {
		int offset = -1;
		if (block.isEmpty()) return count;
		while(true) {
			offset++;
			final char[] chars = block.substring(offset, offset + length).toCharArray();
			int index = 0;
			do {
				// Each char is XORed with seed ^ mask(index), index counting from the start of its
				// part; for example seed 25 at index 8 uses mask 98, so the char is XORed with
				// 123.
				chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
				index++;
			} while(index < chars.length);
			target[count++] = new String(chars).intern();
			offset += length;
			if(offset >= block.length())
				return count;
			length = block.charAt(offset);
		}
	}

	/**
	 * The mask repeats every seven indexes.
	 */
	private static int mask(final int index) {
		switch(index % 7) {
			case 0:
				return 12;
			case 1:
				return 98;
			case 2:
				return 45;
			case 3:
				return 47;
			case 4:
				return 55;
			case 5:
				return 114;
			default:
				return 88;
		}
	}
}
