package com.quarelia;

public interface TypedResolver<T> extends Function2<T>, DeferredFunction {

	DataType resolve(ExpressionNode node) throws EvalException;

	/** The symbol by which formulas write the function (an operator's sign); by default its name. */
	default String getSymbol() {
		return getName();
	}

	@Override
	T resolve(IndexedValueSource context, AbstractEvaluator evaluator, ExpressionNode expr)
			throws EvaluationException;
}
