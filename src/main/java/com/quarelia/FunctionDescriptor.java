package com.quarelia;

/**
 * A function of the formula language as the code that runs it sees it: the
 * name under which the formula calls it, for the messages about its use.
 */
public interface FunctionDescriptor<T> extends Function2<T> {

	@Override
	String getName();
}
