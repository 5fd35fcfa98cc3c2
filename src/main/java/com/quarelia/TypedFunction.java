package com.quarelia;

/**
 * A formula function whose result type is fixed by the function: besides checking and evaluating its
 * calls as every {@link Function2} does, it resolves its value type for a call node.
 * BooleanOperator and its subclasses implement it.
 */
public interface TypedFunction<T> {

	/** The value type of a call node of this function. */
	DataType resolve(ExpressionNode child) throws EvalException;

	/** Whether n (the count the function is asked about) makes the function true. */
	boolean isTrueFor(int n);

	/** The function's title, styled or plain. */
	String getTitle(boolean style);

	/** Whether the function is offered for the given argument context (by default: always). */
	default boolean isVisibleFor(ArgumentInfo info) {
		return true;
	}
}
