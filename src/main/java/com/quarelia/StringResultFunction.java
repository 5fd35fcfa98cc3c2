package com.quarelia;

/**
 * A function whose calls give a text ({@link FormatFunction}): it evaluates a call to its string.
 */
public interface StringResultFunction {

	/** The text that a call with these argument values gives; the node is the call itself. */
	String evaluateString(Object[] args, ExpressionNode context) throws EvaluateException;
}
