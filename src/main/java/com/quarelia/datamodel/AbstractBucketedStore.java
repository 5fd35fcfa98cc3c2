package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/***
 * Abstract storage utility that maps buffered data to various targets based on key. <br>
 * Data is appended and buffered up to a preconfigured threshold, then added to a bucket. <br>
 * Finally, data is pulled out of the buckets and, by merging their ordered cursors, is forwarded to the configured
 * targets in an ordered way.<br>
 * <br>
 * {@link Collector} serves as the in-memory buffer. Once full, it is flushed into an {@link AbstractRecordReader}
 * (bucket). The buckets are iterated together and their items are forwarded to the {@link CursorVisitor} targets.
 */
public abstract class AbstractBucketedStore<VALUE, IT extends Cursor2<IT>, BUCKET extends AbstractRecordReader<IT>, CACHE extends Collector<VALUE, IT, BUCKET>, TARGET extends CursorVisitor<IT>> {
	private final int bucketSize;

	/***
	 * targets opened for the current content; reset whenever new values are added */
	private Map<IndexType, TARGET> targets = null;
	
	private final TaskQueue options;
	private final Set<IndexType> targetKeys = new HashSet<IndexType>();

	public AbstractBucketedStore(final Collection<IndexType> targetKeys, final int bucketSize, final TaskQueue options) {
		if (targetKeys != null) {
			for (IndexType tk : targetKeys) {
				TARGET t = openTarget(0, tk); // keep only keys a target can be opened for
				if (t != null) {
					this.targetKeys.add(tk);
				}
			}
		}
		this.bucketSize = bucketSize;
		this.options = options;
	}
	
	/**
	 * in-memory buffer receiving the added values until it is flushed to a bucket
	 */
	private CACHE current = null;

	/**
	 * flushed buckets
	 */
	private ArrayList<BUCKET> buckets = new ArrayList<>();

	/**
	 * number of values fed
	 */
	private long valueCount = 0;
	
	public void add2(VALUE vv) throws IOException {
		// nothing to add or nothing to look for
		if (vv == null || targetKeys.size() == 0) {
			return;
		}

		targets = null;
		valueCount++;
		
		if (current == null) {
			current = createCache();
		}

		current.add(vv);

		if (current.getSize() >= bucketSize) {
			BUCKET sink = createBucket(options);

			current.clear();

			current.flushBucket(sink); // may abort here with IOException
			current = null; // throw away only referenced buffer
			sink.flushBuffer();

			buckets.add(sink);

			if (buckets.size() > 100) {
				List<BUCKET> head = buckets.subList(0, buckets.size() / 2);
				List<BUCKET> tail = buckets.subList(buckets.size() / 2, buckets.size());

				BUCKET sink2 = mergeBuckets(tail);
				buckets = new ArrayList<>(head);
				buckets.add(0, sink2);
			}
		}
	}
	

	protected abstract CACHE createCache();

	/**
	 * @return new bucket structure to flush buffer to
	 */
	protected abstract BUCKET createBucket(TaskQueue options) throws IOException;

	/***
	 * Get target associated to specified key, opening the targets if necessary.
	 * @return target to push data to
	 */
	protected TARGET getTarget(IndexType key) throws IOException {
		if (targetKeys.size() == 0) {
			return null;
		}

		return loadTargets().get(key);
	}

	private Map<IndexType, TARGET> loadTargets() throws IOException {

		if (targets != null) {
			return targets;
		}

		targets = new HashMap<>();
		
		for(IndexType ik : targetKeys) {
			targets.put(ik, openTarget(valueCount, ik));
		}

		ArrayList inverters = new ArrayList<>(buckets);

		// include the values still held in the buffer
		if (current != null && current.getSize() > 0) {
			current.clear();
			inverters.add(current);
		}

		filterTargets(inverters, targets.values());

		return targets;
	}

	/***
	 * @return null if the data does not qualify
	 */
	protected abstract TARGET openTarget(final long valueCount, final IndexType indexKey);

	/***
	 * Merges the given buckets into a new one and disposes of the given buckets.
	 */
	private BUCKET mergeBuckets(List<BUCKET> src) throws IOException {
		ArrayList invs = new ArrayList<>(src);
		BUCKET sink = createBucket(options);
		try {
			filterTargets(invs, (Collection) Collections.singletonList(sink));

			return sink;

		} catch (Exception e) {
			sink.dispose();
			throw e;
		} finally {
			for (BUCKET bb : src) {
				bb.dispose();
			}
		}
	}

	/***
	 * Performs the merge accross iterators and forwards items to visitors until exhausted or all
	 * declared to have found what they were looking for
	 */
	private void filterTargets(List<IT> src, final Collection<TARGET> vis) throws IOException {
		ArrayList<TARGET> visitors = new ArrayList<>(vis);

		// a queue ordered on the current item of each iterator
		PriorityQueue<IT> imm = new PriorityQueue<>(new NodeComparator(this));
		for (IT ii : src) {
			try {
				if (ii.advance()) {
					imm.add(ii); // max one node per bucket
				}
			} catch (IOException e) {
				throw asIoException(e);
			}
		}

		while (imm.size() > 0) {
			// take the first iterator
			IT ii = imm.poll();

			for (int i = visitors.size() - 1; i >= 0; i--) {
				try {
					if (!visitors.get(i).accept(ii)) {
						visitors.remove(i);
					}
				} catch (IOException e) {
					throw asIoException(e);
				}
			}

			if (visitors.size() == 0) {
				break;
			}

			try {
				// see if has next, if so put back to be handled in proper order
				if (ii.advance()) {
					imm.add(ii);
				}
			} catch (IOException e) {
				throw asIoException(e);
			}
		}

		// for each remaining visitor
		for (CursorVisitor v : visitors) {
			v.finish();
		}
	}

	public abstract Long getSize() throws IOException;

	public abstract String getLabel() throws IOException;

	public void clear() {
		targets = null;
		valueCount = 0;
		this.current = null;
		for (BUCKET b : buckets) {
			b.dispose();
		}
		buckets.clear();
	}

	public void releaseBuckets(){
		this.current = null;
		for (BUCKET b : buckets) {
			b.dispose();
		}

	}

	private static IOException asIoException(IOException x){
		return x;
	}
}
