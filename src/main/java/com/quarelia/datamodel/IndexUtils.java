package com.quarelia.datamodel;

import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Index helpers of the matrix operations: runs of indices as inclusive ranges (first, last), and
 * random picks.
 */
public final class IndexUtils {

	private static final Random RANDOM = new Random();

	private IndexUtils() {
	}

	/** The given indices as ranges of consecutive indices, in ascending order. */
	public static List<PairEntry<Integer, Integer>> toRanges(int... indices) {
		final int[] sorted = indices.clone();
		Arrays.sort(sorted);
		final List<PairEntry<Integer, Integer>> ranges = new ArrayList<>();
		int i = 0;
		while (i < sorted.length) {
			final int first = sorted[i];
			int last = first;
			while (i + 1 < sorted.length && sorted[i + 1] <= last + 1) {
				last = sorted[++i];
			}
			ranges.add(new Pair3<>(first, last));
			i++;
		}
		return ranges;
	}

	/** The one range from first to last. */
	public static List<PairEntry<Integer, Integer>> singleRange(int first, int last) {
		final List<PairEntry<Integer, Integer>> ranges = new ArrayList<>();
		if (first <= last) {
			ranges.add(new Pair3<>(first, last));
		}
		return ranges;
	}

	/** The ranges from first to last that leave out the given ascending ranges. */
	public static List<PairEntry<Integer, Integer>> singleRange(int first, int last, List<PairEntry<Integer, Integer>> excluded) {
		final List<PairEntry<Integer, Integer>> ranges = new ArrayList<>();
		int start = first;
		for (PairEntry<Integer, Integer> range : excluded) {
			final int from = range.first();
			final int to = range.second();
			if (from > start) {
				ranges.add(new Pair3<>(start, Math.min(from - 1, last)));
			}
			start = Math.max(start, to + 1);
			if (start > last) {
				break;
			}
		}
		if (start <= last) {
			ranges.add(new Pair3<>(start, last));
		}
		return ranges;
	}

	/** Fills the array with distinct items picked at random from the given ones. */
	public static <T> T[] sample(T[] items, T[] picked) {
		final List<T> pool = new ArrayList<>(Arrays.asList(items));
		for (int i = 0; i < picked.length && !pool.isEmpty(); i++) {
			picked[i] = pool.remove(RANDOM.nextInt(pool.size()));
		}
		return picked;
	}
}
