package com.quarelia;

public class Constraints
{
	/** The type of a name given as a value: the constant type of that name (see {@link ValueTypes#typeOf(Object)}). */
	public static DataType typeOf(String name)
	{
		return ValueTypes.typeOf(name);
	}
}
