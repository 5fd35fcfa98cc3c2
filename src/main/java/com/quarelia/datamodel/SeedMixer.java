package com.quarelia.datamodel;

/**
 * Combines several seeds into one, so that a generator seeded from them differs whenever any of them differs.
 */
final class SeedMixer {

	private SeedMixer() {
	}

	/** Spreads the bits of a value over the whole word (the finaliser of the SplitMix64 generator). */
	private static long mix(long z) {
		z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
		z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
		return z ^ (z >>> 31);
	}

	static long combine(long seed0, long seed1) {
		return mix(mix(seed0) + 0x9e3779b97f4a7c15L + seed1);
	}

	static long combine(long seed0, long seed1, long seed2) {
		return combine(combine(seed0, seed1), seed2);
	}
}
