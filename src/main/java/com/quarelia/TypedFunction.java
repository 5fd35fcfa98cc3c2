package com.quarelia;

import java.util.List;

/**
 * A formula function whose result type is fixed by the function: it checks its argument
 * nodes at compile time ({@link #compileType}), resolves its value type for a call node and
 * evaluates to a value of type T. BooleanOperator and its subclasses implement it.
 */
public interface TypedFunction<T> {

	/** Checks the argument nodes of a call and answers the class of the result. */
	Class<T> compileType(List children, ExpressionNode context) throws EvalException, CompileException;

	/** Evaluates the call with its argument values. */
	T evaluate(Object[] args, ExpressionNode context) throws EvaluateException;

	/** The value type of a call node of this function. */
	ValueType resolve(ExpressionNode child) throws EvalException;

	/** Whether n (the count the function is asked about) makes the function true. */
	boolean isTrueFor(int n);

	/** The function's title, styled or plain. */
	String getTitle(boolean style);

	/** Whether the function is offered for the given argument context (by default: always). */
	default boolean isVisibleFor(ArgumentInfo info) {
		return true;
	}
}
