package com.quarelia.datamodel;

/** A seeded source of random numbers that hands out independent, reproducible sub-sources. */
public interface RandomSource {

	long nextLong();

	/** The sub-source of the given index: the same seed and index always give the same numbers. */
	RandomSource derive(int index);
}
