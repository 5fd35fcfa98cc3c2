/*
 * Buffers item lists from writers and serves row reads that wait until the needed data has been
 * written. setItems queues lists, and once the queue reaches batchSize, flushPending replays them
 * into the DataCursor superclass and wakes one waiter. readRows and loadRows wait on the same lock
 * and condition through awaitPosition. loadRows also maps each requested Position2 to an
 * underlying position plus a column slice, remembering the mapping so the next position can be
 * derived from the previous one. flush closes the loader, which rejects further setItems calls and
 * ends every wait loop at its next check.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import com.quarelia.datamodel.AccessGuard;
import com.quarelia.datamodel.DataCursor;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.StreamLoader;

public class CachingStreamLoader extends DataCursor implements StreamLoader {

	/**
	 * Every loadRows call enters the guard before taking the lock and passes each result,
	 * including null, through guard.verify for the same position.
	 */
	protected final AccessGuard guard = new AccessGuard();

	/**
	 * Guards pending, the position maps, and the superclass reads and writes; notifier.await
	 * releases it while a reader waits.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	private final Condition notifier = lock.newCondition();
	private volatile boolean closed = false; // assume open
	/**
	 * Offset the most recent waiter asked for; flushPending withholds its signal while the loader
	 * is open and the count is still below it.
	 */
	private volatile long requiredOffset = 0;

	// keep last used positions between calls to loadRows
	private HashMap<Position2, Integer> offsetCounts = new HashMap<>();
	/**
	 * Holds where a position's slice begins inside its resolved table; offsetCounts holds the
	 * slice width, and loadRows adds the two to derive the next position.
	 */
	private HashMap<Position2, Integer> startOffsets = new HashMap<>();
	/**
	 * An entry here without an offsetCounts entry marks a position that yielded no data.
	 */
	private HashMap<Position2, Position2> resolvedPositions = new HashMap<>();

	// asynchronous support (see setItems and flushPending)
	private final static int batchSize;
	private final List<List> pending = new ArrayList<List>(batchSize);

	CachingStreamLoader(Path tempFolder, List<FieldMeta> fields, FormatSettings settings) throws IOException {
		super(tempFolder, null, fields, true);
	}

	CachingStreamLoader(Resource resource, List<FieldMeta> fields, boolean overwrite, FormatSettings settings) {
		super(resource, fields, true, overwrite, settings);
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Null while writes may still arrive, so a partial count is never reported as final.
	 */
	public Long getCountIfClosed() {
		return closed ? Long.valueOf(getCount()) : null;
	}

	@Override
	public void setItems(List items) throws IOException {
		if (closed) {
			throw new IllegalStateException(strings[1]);
		}
		lock.lock();
		try {
			pending.add(items);
			// Example: with batchSize 4, the fourth queued list triggers a flush of all four in
			// arrival order.
			if (pending.size() >= batchSize) {
				flushPending();
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void flush() throws IOException {
		// closed is set first so flushPending signals regardless of requiredOffset.
		closed = true;
		flushPending();
		super.flush();
	}

	private void flushPending() throws IOException {
		lock.lock();
		try {
			if (pending.size() > 0) {
				// The superclass is reset, then every queued list is replayed in order and
				// persisted; pending is cleared only after that, so an exception leaves the lists
				// queued.
				super.reset();
				for (final List items : pending) {
					super.setItems(items);
				}
				super.flush();
				pending.clear();
			}
			// Example: a reader needing offset 500 while the count is 300 is not woken; once the
			// count reaches 500, or the loader closes, one waiter is signalled.
			if (!closed && requiredOffset > super.getCount()) {
				return;
			}
			notifier.signal();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public DataTable readRows(Position2 pos) throws IOException {
		// everything has to be finished
		lock.lock();
		try {
			// Non-blocking wait: a timeout only retries, so writers or flush must advance the
			// count past the end offset.
			awaitPosition(pos.getEndOffset(), false);
			return super.readRows(pos);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Caller must hold lock. Waits time out after 100 ms, then 200, 300 and so on, rechecking
	 * closed and getCount() each time. With blocking set, a timed-out wait flushes early once
	 * getCount() plus the number of queued lists reaches requiredOffset. An interrupt is rethrown
	 * as WrappedException.
	 */
	private void awaitPosition(long offset, boolean blocking) throws IOException {
		try {
			assert lock.isHeldByCurrentThread();
			if (closed || offset < getCount()) {
				return;
			}
			int time = 1;
			requiredOffset = offset; // stop batching early
			while (!closed && offset >= getCount()) {
				boolean success = notifier.await(100L * time++, TimeUnit.MILLISECONDS);
				if (!success && blocking) {
					if (getCount() + pending.size() >= requiredOffset) {
						flushPending();
					}
				}
			}
		} catch (InterruptedException ex) {
			throw new WrappedException(ex);
		}
	}

	@Override
	public DataTable loadRows(final Position2 pos) throws IOException {
		guard.enter(pos);
		lock.lock();
		try {
			// can we solve the position immediately?
			if (canHandle(getItems(), pos)) {
				return guard.verify(pos, readWithColumns(getItems(), pos));
			}
			// do we have a solution from last time?
			long reqOffset;
			Position2 resolvedPos;
			int start;
			resolvedPos = resolvedPositions.get(pos);
			if (resolvedPos != null) {
				final Integer count = offsetCounts.get(pos);
				// A position resolved earlier whose slice came back empty has no count, so it
				// returns null again without reading.
				if (count == null) {
					return guard.verify(pos, null);
				}
				start = startOffsets.get(pos);
				final DataTable result = super.readRows(resolvedPos);
				return guard.verify(pos, result.subTable(start, start + count));

			}
			if (pos.isZero()) {
				resolvedPos = Position2.atOrigin(Grid.DEFAULT);
				reqOffset = 0L;
				start = 0;
			} else {
				// guess the required offset based on the previous position
				// previous position must be known
				final Position2 previous = pos.previous();
				final Position2 previous2 = resolvedPositions.get(previous);
				if (previous2 == null) {
					// Positions must be loaded in order, since each is derived from its
					// predecessor's resolution.
					throw new IllegalArgumentException(strings[0] + pos.previous());
				}
				start = startOffsets.get(previous);
				final int count = offsetCounts.get(previous);
				// Example: previous resolved to a position starting at 200 with start 10 and count
				// 30, so reqOffset is 240; if that grid value is 50, above 40, the same table is
				// reused from column 40, otherwise the next position is read from column 0.
				reqOffset = previous2.getStartOffset() + start + count;
				// do we have all the data for the next position or
				// should we trigger the next position after that?
				if (previous2.grid.getValue() > start + count) {
					resolvedPos = previous2;
					start = start + count;
				} else {
					resolvedPos = previous2.next();
					start = 0;
				}
			}
			awaitPosition(reqOffset, true);
			// it is ok, if another concurrent thread puts first
			final Position2 existingPos = resolvedPositions.putIfAbsent(pos, resolvedPos);
			if (existingPos != null) {
				resolvedPos = existingPos;
			}
			DataTable result = super.readRows(resolvedPos);
			if (result == null) {
				return guard.verify(pos, null);
			}
			// we got a value, now cut out the viewport
			final int end = result.getColumnCount();
			// Takes at most pos.grid.getValue() columns after start: with 100 columns, start 40
			// and value 25, off is 65; with value 80, off is clipped to 100.
			final int off = pos.grid.getValue() < (end - start) ? pos.grid.getValue() + start : end;
			result = result.subTable(start, off);
			// pos is already in resolvedPositions while its counts stay unset, so later calls
			// return null through the earlier branch.
			if (result.getColumnCount() == 0 && !pos.isZero()) {
				return guard.verify(pos, null);
			}
			startOffsets.put(pos, start);
			offsetCounts.put(pos, off - start);
			return guard.verify(pos, result);
		} finally {
			this.lock.unlock();
		}
	}

	private static final String[] strings;

	// decodes the string constants of this class
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Later chunk lengths are read from the character following each chunk, which offset++
		// then skips.
		char chunkLength = '7';
		int offset = -1;

		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// a chunk of at most one character is decoded before its length is checked
			boolean first = chars.length <= 1;
			while (first || pos < chars.length) {
				first = false;
				int key;
				switch (pos % 7) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 114;
					break;
				case 4:
					key = 51;
					break;
				case 5:
					key = 16;
					break;
				default:
					key = 108;
					break;
				}
				// Each character is XORed with a fixed value combined with one of seven keys
				// chosen by its position modulo seven.
				chars[pos] = (char) (chars[pos] ^ (23 ^ key));
				pos++;
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}

		strings = decoded;
		// Set during class initialisation, so it is assigned before any instance sizes pending
		// with it.
		batchSize = Grid.DEFAULT.getValue();
	}
}
