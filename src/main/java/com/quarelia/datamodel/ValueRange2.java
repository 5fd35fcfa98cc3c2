/*
 * Holds a DensityModel with a list of weighted sets and precomputes the smallest total weight
 * among them.
 */
package com.quarelia.datamodel;

import java.util.List;

public class ValueRange2 {

	public ValueRange2(DensityModel source, List<? extends WeightedSet> items) {
		this.source = source;
		this.items = items;
		this.minValue = minimumValue(items);
	}

	public final DensityModel source;
	public final List<? extends WeightedSet> items;
	public final double minValue;

	private static double minimumValue(
			List<? extends WeightedSet> counts) {
		// An empty list makes getAsDouble throw NoSuchElementException, so construction needs at
		// least one item.
		return counts.stream()
				.mapToDouble(x -> x.totalWeight())
				.min()
				.getAsDouble();
	}

}
