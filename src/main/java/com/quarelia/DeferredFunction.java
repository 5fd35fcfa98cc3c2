package com.quarelia;

/**
 * A formula function that computes its own arguments on demand: ExpressionNode hands it the
 * call node and the evaluator instead of the argument values, and the function reads each
 * argument it needs through the node (readValue). Every {@link TypedResolver} is one.
 */
public interface DeferredFunction {

	Object resolve(IndexedValueSource values, AbstractEvaluator evaluator, ExpressionNode node) throws EvaluationException;
}
