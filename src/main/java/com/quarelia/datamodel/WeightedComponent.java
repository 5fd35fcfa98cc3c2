package com.quarelia.datamodel;

/**
 * One component of a mixture: an element and the weight that it carries in the mixture.
 */
public class WeightedComponent<D> {

	public final D element;

	/** The weight of the element; SeriesScaler scales it. */
	public double weight;

	public WeightedComponent(D element, double weight) {
		this.element = element;
		this.weight = weight;
	}
}
