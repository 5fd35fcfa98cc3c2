package com.quarelia;

public interface TypedResolver<T> extends Function2<T>, DeferredFunction {

	DataType resolve(ExpressionNode node) throws EvalException;

	@Override
	T resolve(IndexedValueSource context, AbstractEvaluator evaluator, ExpressionNode expr)
			throws EvaluationException;
}
