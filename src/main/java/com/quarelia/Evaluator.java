/*
 * Evaluates an expression node with a given evaluator, possibly throwing ResolutionException.
 */
package com.quarelia;

public interface Evaluator {
	
	public void evaluate(ExpressionNode node, AbstractEvaluator evaluator) throws ResolutionException;

}
