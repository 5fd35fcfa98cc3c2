package com.quarelia;

public interface TypedResolver<T> extends Function2<T> {

	T resolve(IndexedValueSource context, AbstractEvaluator evaluator, ExpressionNode expr)
			throws EvaluationException;
}
