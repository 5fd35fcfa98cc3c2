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

	/**
	 * The symbol that a formula writes the function under where it is an operator rather than a
	 * name; null where it has none.
	 */
	default String getSymbol() {
		return null;
	}

	/**
	 * The values suggested for the argument at the given index while a call is written (the
	 * arguments that take a column name); none unless the function names them.
	 */
	default com.quarelia.util.ValueSuggestions getSuggestions(int paramIndex) {
		return new com.quarelia.util.ValueSuggestions();
	}
}
