/*
 * Finds which column indexes of the context pass each worker's testInternal and returns them as
 * one BitSet. Each worker marks its hits in a set of its own, and collect unions those sets after
 * the run.
 */
package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.Throttle;

/**
 * Collects, per worker, the indexes that pass the test as bits and ors them
 * together.
 */
public class BitSetCollector extends AbstractRangeProcessor {

	public static final int CHUNK_SIZE2 = CHUNK_SIZE;
	private BitSet[] bitSets;

	public BitSetCollector(DataTable2 context, SelectionTreeNode source2) {
		super(context, source2, CHUNK_SIZE2);
	}

	@Override
	protected void  startWorkers(int workerCount) {
		super.startWorkers(workerCount);
		bitSets = new BitSet[workerCount];
		for (int i = 0; i < workerCount; i ++) {
			// Sized to the range end rather than the range length because bits are set at absolute
			// column indexes, not at offsets within the range.
			bitSets[i] = new BitSet(rangeEnds[i]);
		}
	}

	@Override
	protected void  processRange(int worker, int start, int end, Throttle throttle) {
		final BitSet bitSet = bitSets[worker];

		for (int i = start; i < end; ++i) {
			if (workers2[worker].testInternal(context, i)) {
				bitSet.set(i);
			}
			throttle.tick();
		}
	}

	public BitSet collect() {

		execute(key);

		BitSet bitSet = null;
		// The ranges are disjoint, so or-ing every set into the first gives their union.
		// bitSets[0] itself is changed and returned, and the result is null when there are no
		// workers.
		for (int i = 0, ie = bitSets.length; i < ie; i ++) {
			if (bitSet == null) {
				bitSet = bitSets[i];
			} else {
				bitSet.or(bitSets[i]);
			}

			// tidy up
			workers2[i].end(context);
		}

		return bitSet;
	}

static private final String key;
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ (73 ^ mask));
		} while (++i < chars.length);
		key = new String(chars).intern();
	}

	
}
