package com.quarelia;

/**
 * Creates and combines the value types of expressions; the shared factory methods live in {@link ValueTypes}.
 */
public class TypeFactory extends ValueTypes {

	public static TypeDescriptor getSubsetType() {
		return ValueTypes.nullableSubset();
	}

	/** Narrows the given variable types to the given type, where the type lies within them. */
	public static TypeDescriptor narrow(TypeDescriptor vars, TypeDescriptor type) {
		return type.isSubtypeOf(vars) ? type : vars;
	}

	/** Whether the two types only meet after a conversion of one of them. */
	public static boolean isConversion(TypeDescriptor first, TypeDescriptor second) {
		return !first.isSubtypeOf(second) && !second.isSubtypeOf(first);
	}
}
