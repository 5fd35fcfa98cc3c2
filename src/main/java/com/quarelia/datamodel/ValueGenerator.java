package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Generates the value of one field of a random record (record number recordNum) from the given random source.
 */
public interface ValueGenerator {

	String generate(int recordNum, Random r);

	/** One value drawn with the given seed (the first record's value). */
	default String randomValue(long seed) {
		return generate(0, new Random(seed));
	}

	/** The value of a list entry: a list of the one value drawn with the given seed. */
	default List<String> randomList(long seed) {
		return new ArrayList<>(Collections.singletonList(randomValue(seed)));
	}

}
