package com.quarelia;

/** A function that is also known under an alias; {@link NameIndex} indexes it under both names. */
public interface AliasedFunction<T> extends Function2<T> {

	/** @return the other name under which the function is looked up */
	String getAlias();
}
