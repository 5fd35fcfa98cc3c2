package com.quarelia.datamodel;

import java.util.Collection;
import java.util.stream.Stream;

/**
 * Interface for implementations supporting sets with weighted items.
 *
 * @param <D> set type argument
 * @param <E> weight type argument
 */
public interface WeightedSet<D extends Summary, E extends Number> extends Summary<E> {

	/**
	 * Add weighted set with given offset weight.
	 *
	 * @param element set of values to be added
	 * @param weight initial weight of set
	 */
	void addWeighted(D element, double weight);

	/**
	 * Add weighted set with given offset weight, as {@link #addWeighted(Summary, double)}.
	 *
	 * @param element set of values to be added
	 * @param weight initial weight of set
	 */
	default void add(D element, double weight) {
		addWeighted(element, weight);
	}

	/**
	 * Add values with their weights
	 *
	 * @param element set of values to be added
	 */
	void add(WeightedComponent<? extends D> element);

	/**
	 * Add values with their weights
	 *
	 * @param values set of values to be added
	 */
	void addAll(Collection<? extends WeightedComponent<? extends D>> values);

	/**
	 * Sets with its corresponding weight.
	 *
	 * @return stream of sets
	 */
	Stream<WeightedComponent<D>> entries();

	/**
	 * Stream of sets sorted by weight.
	 * @return stream of sorted sets
	 */
	Stream<WeightedComponent<D>> sortedEntries();

	int size();

	double totalWeight();
}
