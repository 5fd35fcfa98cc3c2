package com.quarelia;

import java.util.List;

/**
 * A type of the values that a function argument takes (ChoiceStringType, ScoreDoubleType): the kind of its values,
 * their Java class and the name and description that it is shown by.
 */
public abstract class ValueType5<T> {

	/** The kind of the values. */
	protected abstract ValueKind getType();

	/** The Java class of the values, for the given fields and the expression that resolves them. */
	public abstract Class<T> getValueClass(List<Item> fieldset, ExpressionNode resolver);

	/** The name that the type is shown by. */
	public abstract String getDisplayName();

	/** The description of the type; with inverse, of its negation. */
	public abstract String getFormatted(boolean inverse);
}
