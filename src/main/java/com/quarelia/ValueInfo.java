package com.quarelia;

/**
 * What the query builders know of a value's type when they wrap its field ({@code QueryFieldFactory}): whether it is
 * the top type, whether it may be null, and whether it is a number and which. {@link DataType} is such a type.
 */
public interface ValueInfo {

	boolean isTop();

	boolean isNullable();

	/** The same type without null. */
	ValueInfo asNonNullable();

	boolean isSubsetLike();

	boolean isDouble();
}
