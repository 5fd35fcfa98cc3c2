/*
 * Pairs a NodePath with a weight; BY_WEIGHT orders items by ascending weight, and Double.compare
 * places NaN last.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class WeightedItem4 {

	WeightedItem4(NodePath item, double weight) {
		this.item = item;
		this.weight = weight;
	}

	final NodePath item;
	private final double weight;

	static final Comparator<WeightedItem4> BY_WEIGHT = (x,y) -> {
		return Double.compare(x.weight, y.weight);
	};

}
