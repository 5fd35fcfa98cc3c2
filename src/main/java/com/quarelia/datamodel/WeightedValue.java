/*
 * Immutable pair of a weight and a measurable value, constructible only within this package.
 */
package com.quarelia.datamodel;

public class WeightedValue<T>
{

	public final double weight;
	public final Measurable<T> value;

	WeightedValue(double aWeight, Measurable<T> aValue)
	{
		this.weight = aWeight;
		this.value = aValue;
	}

}
