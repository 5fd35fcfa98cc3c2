package com.quarelia.datamodel;

import java.util.List;

/**
 * A seeded generator of values: the same seed always gives the same value. (The non-generic {@link ValueSource} is
 * the matrix provider of a range; this is the generator family of {@link BlockWorkflowSource}.)
 *
 * @param <T> the generated values
 */
public interface ValueSource4<T> {

	/** The value of the seed. */
	T generate(long seed);

	/** A list of values of the seed, as many as the source allows. */
	List<T> generateList(long seed);

	/** Identifies the kind of the source. */
	long getTypeId();

	/** A new source with the same seed, size and settings. */
	ValueSource4<T> copy();
}
