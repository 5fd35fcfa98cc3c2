package com.quarelia.datamodel;

/**
 * A value of a fitted model together with its form adjusted to the scale of the data: the plain
 * value as the model holds it, and the value that the data's scaling turns it into.
 *
 * @param <Type> the type of the value, e.g. a number or a matrix
 */
public interface ErrorValue<Type> {

	/** The value as the model holds it. */
	Type getValue();

	/** The value adjusted to the scale of the data. */
	Type getAdjustedValue();
}
