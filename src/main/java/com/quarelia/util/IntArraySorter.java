package com.quarelia.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays in place: arrays of ints and doubles by value, arrays of objects by a comparator, keeping the order of
 * elements that compare equal.
 */
public final class IntArraySorter {

	private IntArraySorter() {
	}

	public static void sort(int[] values) {
		Arrays.sort(values);
	}

	public static void sort(double[] values) {
		Arrays.sort(values);
	}

	public static <T> void sort(T[] values, Comparator<? super T> comparator) {
		Arrays.sort(values, comparator);
	}

}
