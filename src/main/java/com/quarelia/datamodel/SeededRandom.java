package com.quarelia.datamodel;

import java.util.SplittableRandom;

/** A {@link RandomSource} from a seed (optionally mixed with a salt), reproducible for the same seed. */
public class SeededRandom implements RandomSource {

	private final long seed;

	private final SplittableRandom random;

	public SeededRandom(long seed) {
		this.seed = seed;
		this.random = new SplittableRandom(seed);
	}

	public SeededRandom(long salt, long seed) {
		this(seed * 31 + salt);
	}

	@Override
	public long nextLong() {
		return random.nextLong();
	}

	@Override
	public RandomSource derive(int index) {
		return new SeededRandom(index, seed);
	}
}
