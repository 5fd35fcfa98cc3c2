package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Helpers for arrays of values.
 */
public final class SequenceUtils {

	private SequenceUtils() {
	}

	/** Returns the values as doubles; a null value becomes NaN. */
	public static double[] toPrimitiveDoubles(Number[] values) {
		final double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i] == null ? Double.NaN : values[i].doubleValue();
		}
		return result;
	}

	/** Puts the values into a random order, in place (Fisher-Yates). */
	public static void shuffle(int[] values) {
		final ThreadLocalRandom random = ThreadLocalRandom.current();
		for (int i = values.length - 1; i > 0; i--) {
			final int j = random.nextInt(i + 1);
			final int swap = values[i];
			values[i] = values[j];
			values[j] = swap;
		}
	}

	/** Throws IllegalStateException where two of the fields share a name. */
	public static void checkUniqueNames(final List<FieldMeta> columns) {
		TableOps.checkUniqueNames(columns);
	}
}
