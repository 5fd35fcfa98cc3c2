package com.quarelia;

/**
 * Creates and combines the value types of expressions; the shared factory methods live in {@link ValueTypes}.
 */
public class TypeFactory extends ValueTypes {

	public static DataType getSubsetType() {
		return ValueTypes.nullableSubset();
	}

	/** Narrows the given variable types to the given type, where the type lies within them. */
	public static DataType narrow(DataType vars, DataType type) {
		return type.isSubtypeOf(vars) ? type : vars;
	}

	/** Whether the two types only meet after a conversion of one of them. */
	public static boolean isConversion(DataType first, DataType second) {
		return !first.isSubtypeOf(second) && !second.isSubtypeOf(first);
	}
}
