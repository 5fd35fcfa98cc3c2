package com.quarelia;

import com.quarelia.util.ObjectSizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A buffer for DataModel2 records that decides its storage, capacity etc state
 * based on an estimated in-memory size.
 *
 * It buffers rows in memory until a given size threshold is reached, and then
 * reports all accumulated rows so that the caller may store them in temporary
 * storage.
 *
 * This avoids any need about knowing the likely size of an batch of records
 * before starting.
 */
public class BatchBuffer {

	/** maximum size of batches */
	private final long maxSize;

	/** estimated size of contents */
	private long currentSize = 0;

	/** pending rows */
	private final ArrayList<List<Object>> pending = new ArrayList<>();

	/** Strict mode for development only! */
	public static boolean strictMode = false;

	/**
	 * Creates a buffer with given estimated row capacity.
	 *
	 * If the estimated size of the rows added to the buffer exceed this capacity
	 * then {@link #add(List)} will report them.
	 *
	 * @param maxSize
	 *            maximum size estimate for this buffer.
	 */
	public BatchBuffer(long maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Adds a row of data to the buffer.
	 *
	 * If the estimated size of all rows held in this buffer exceeds its capacity,
	 * then this returns them.
	 *
	 * @param row
	 *            row of data
	 * @return rows if the buffer is full, or else empty list.
	 */
	public List<List<Object>> add(List<Object> row) {
		long size = estimateSize(row);
		synchronized (this) {
			pending.add(row);
			currentSize += size;
			if (isFull()) {
				return flush();
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Checks if current size estimate of this buffer exceeds its capacity.
	 *
	 * @return if buffer is full.
	 */
	private synchronized boolean isFull() {
		return currentSize > maxSize;
	}

	/**
	 * Reports any data currently held by this buffer and then resets itself.
	 *
	 * @return rows held by the buffer
	 */
	public synchronized List<List<Object>> flush() {
		List<List<Object>> rows = (List<List<Object>>) pending.clone();
		pending.clear();
		currentSize = 0;
		return rows;
	}

	/**
	 * Makes a rough estimate of the memory consumed by the given row.
	 *
	 * @param row
	 *            row of data
	 * @return estimated bytes consumed
	 */
	static long estimateSize(List<Object> row) {
		long size = 0;
		for (Object obj: row) {
			long datumSize = 0;

			if (obj == null) {
				datumSize = 0;

			} else if (obj instanceof String) {
				assert strictMode || !((String) obj).isEmpty();
				datumSize = ObjectSizer.stringInstanceSize((String) obj);

			} else {
				assert ((obj instanceof Long) || (obj instanceof Double));
				datumSize = ObjectSizer.boxedLongSize;
			}

			size += ObjectSizer.referenceSize + datumSize;
		}
		return ObjectSizer.referenceSize + ObjectSizer.arrayListSize(size);
	}

	/**
	 * Makes a rough estimate of the memory consumed by a given batch of data.
	 *
	 * This relies on the assumption that successive data rows are similarly sized.
	 *
	 * @param repeat
	 *            number of batches to estimate
	 * @param row
	 *            representative row of data
	 * @return estimated bytes for these batches
	 */
	public static long estimateSize(int repeat, List row) {
		return repeat * estimateSize(row);
	}

	private static final long KILOBYTE = 1024;

	public static long bytesFor(int megabytes) {
		return (megabytes * KILOBYTE * KILOBYTE);
	}

}
