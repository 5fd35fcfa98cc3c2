/*
 * Implements boolean negation for the expression engine: evaluate returns the inverse of its first
 * argument, and resolve checks the argument type and folds a constant argument into a constant
 * result. The function cannot be compiled, so resolveType always throws NotCompilableException.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;

public class NegatingInvoker extends BooleanOperator implements CompilableFunction
{
	private static final String propertyKey;

	// Decodes the message key
	static
	{
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 43;
					break;
			}
			chars[index] = (char) (chars[index] ^ (40 ^ mask));
			index++;
		}
		while (index < chars.length);
		propertyKey = new String(chars).intern();
	}

	@Override
	public Boolean evaluate(Object[] args, ExpressionNode context) throws EvaluationException
	{
		// The cast requires args[0] to be a non-null Boolean; a null fails on unboxing with
		// NullPointerException, and any other type throws ClassCastException.
		final boolean value = (Boolean) args[0];
		return !value;
	}

	@Override
	public DataType resolve(ExpressionNode context)
	{
		DataType expected = context.getTypeChecker().getArgumentType();

		// A type error is recorded, but resolution continues and still returns a type.
		if (!expected.isTypeOf())
		{
			context.getTypeChecker().addError(Messages.get(propertyKey));
		}

		// Example: a constant true argument resolves to the type for constant false; a
		// non-constant argument gives a variable type.
		return (expected.isConstant()) ? ValueTypes.typeOf(!(Boolean) expected.getConstantValue()) : TypeInfos.variableType();
	}

	@Override
	public Class resolveType(List mc, ExpressionNode context) throws NotCompilableException
	{
		throw new NotCompilableException();
	}

	@Override
	public boolean hasFixedType()
	{
		return false;
	}
}
