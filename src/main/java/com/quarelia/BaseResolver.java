package com.quarelia;

/**
 * The base of the resolvers that visit the expression nodes of a formula (ElementSanitizer, ParserSubclass).
 */
public class BaseResolver
{
	/**
	 * Visits an expression node. The base resolver describes no type for it (null); the resolvers that extend it
	 * check or describe the node.
	 */
	public TypeDescriptor visitExpression(ExpressionNode ex) throws EvalException
	{
		return null;
	}
}
