package com.quarelia;

/**
 * The types of the values that an expression computes where they are not known before it runs (NegatingInvoker).
 */
public final class TypeInfos {

	private TypeInfos() {
	}

	/** The type of a yes/no value computed at run time, which may be missing. */
	public static DataType variableType() {
		return ValueTypes.nullableBoolean();
	}
}
