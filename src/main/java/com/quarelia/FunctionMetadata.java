package com.quarelia;

import com.quarelia.util.IntList;

/**
 * What a formula function tells the expression that calls it about its arguments
 * (ExpressionNode asks it when it binds a function call).
 */
public interface FunctionMetadata {

	/**
	 * The indices of the arguments that are names rather than values (ExpressionNode keeps
	 * the literal nodes at these positions apart), for a call with the given number of
	 * arguments; null where no argument is a name.
	 */
	default IntList nameArguments(int arity) {
		return null;
	}
}
