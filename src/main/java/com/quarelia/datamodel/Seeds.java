package com.quarelia.datamodel;

import java.util.SplittableRandom;

/**
 * Derives the seeds of generated values from a seed and a number, so that each part of a generated value has its own
 * reproducible stream (see {@link ValueSource4}).
 */
public final class Seeds {

	private Seeds() {
	}

	/** The seed of the part numbered {@code salt} of the value of the seed. */
	public static long derive(final long seed, final long salt) {
		long z = seed + (salt + 1) * 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}

	/** A number from {@code min} to {@code max} (both included) for the part numbered {@code salt} of the seed. */
	public static int nextInt(final long seed, final long salt, final int min, final int max) {
		if (max <= min) {
			return min;
		}
		return (int) (min + new SplittableRandom(derive(seed, salt)).nextLong((long) max - min + 1));
	}

	/** A number from 0 (included) to 1 (excluded) for the part numbered {@code salt} of the seed. */
	public static double nextDouble(final long seed, final long salt) {
		return new SplittableRandom(derive(seed, salt)).nextDouble();
	}
}
