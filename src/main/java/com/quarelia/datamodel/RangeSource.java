package com.quarelia.datamodel;

/**
 * A source of pseudo-random numbers that are drawn by scrambling consecutive counter values: each number depends only
 * on the seed and the counter value it was drawn at, so that a sequence can be repeated from any point by setting the
 * counter back.
 */
public interface RangeSource {

	/**
	 * Scrambles a counter value under the source's own seed.
	 *
	 * @return the given number of pseudo-random bits, at most 48
	 */
	long scramble(long consecutiveNumber, int bitsRequested);

	/**
	 * Scrambles a counter value under the given seed.
	 *
	 * @return the given number of pseudo-random bits, at most 48
	 */
	long scrambleWithSeed(long consecutiveNumber, long seed, int bitsRequested);

	/** Returns the counter value and moves the counter on. */
	long nextCounter();

	void setCounter(long value);

	long getSeed();

	/**
	 * Generate a seeded pseudo-random double in the range [0, 1).
	 */
	default double randomDouble(long seed) {
		return scramble(seed, 48) * 0x1.0p-48;
	}

	/**
	 * Generate a seeded pseudo-random float in the range [0, 1).
	 */
	default float randomFloat(long seed) {
		return scramble(seed, 24) * 0x1.0p-24f;
	}

	/**
	 * Generate a seeded pseudo-random double in the range {min, max}.
	 */
	default double randomInRange(long seed, double min, double max, boolean useExclusiveUpperBound) {
		double random = min + randomDouble(seed) * (max - min);
		if (useExclusiveUpperBound && random >= max)
			random = Math.nextDown(max);
		return random;
	}

	/**
	 * Generate a seeded pseudo-random float in the range {min, max}.
	 */
	default float randomInRange(long seed, float min, float max, boolean useExclusiveUpperBound) {
		float random = min + randomFloat(seed) * (max - min);
		if (useExclusiveUpperBound && random >= max)
			random = Math.nextDown(max);
		return random;
	}

	/**
	 * Generate a seeded pseudo-random integer in the range {min, max}.
	 */
	default int randomInRange(long seed, int min, int max, boolean useExclusiveUpperBound) {
		final long span = (long) max - min + (useExclusiveUpperBound ? 0 : 1);
		return (int) (min + (long) (randomDouble(seed) * span));
	}

	/**
	 * Generate a seeded pseudo-random long in the range {min, max}.
	 */
	default long randomInRange(long seed, long min, long max, boolean useExclusiveUpperBound) {
		final double span = (double) max - min + (useExclusiveUpperBound ? 0 : 1);
		final long random = min + (long) (randomDouble(seed) * span);
		return useExclusiveUpperBound && random >= max ? max - 1 : Math.min(random, max);
	}

	default boolean nextBoolean() {
		return scramble(nextCounter(), 1) != 0;
	}

	default double nextDouble() {
		return randomDouble(nextCounter());
	}

	default float nextFloat() {
		return randomFloat(nextCounter());
	}

	default int nextInt() {
		return (int) scramble(nextCounter(), 32);
	}

	default int nextInt(int bound) {
		if (bound <= 0)
			throw new IllegalArgumentException("bound must be positive");
		return (int) ((bound * scramble(nextCounter(), 31)) >> 31);
	}

	default long nextLong() {
		return (scramble(nextCounter(), 32) << 32) + (int) scramble(nextCounter(), 32);
	}

	/**
	 * Draws a normally distributed number of mean 0 and standard deviation 1 (Marsaglia polar method).
	 */
	default double nextGaussian() {
		double v1;
		double radiusSquared;
		do {
			v1 = 2 * nextDouble() - 1;
			final double v2 = 2 * nextDouble() - 1;
			radiusSquared = v1 * v1 + v2 * v2;
		} while (radiusSquared >= 1 || radiusSquared == 0);
		return v1 * StrictMath.sqrt(-2 * StrictMath.log(radiusSquared) / radiusSquared);
	}
}
