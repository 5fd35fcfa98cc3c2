package com.quarelia;

/**
 * Base class for binary operations. Subclasses provide the result type through
 * convertType(Class, Class) and the result value through
 * computeValue(Object, Object, AbstractEvaluator).
 */
@Deprecated
public abstract class BaseOperation<N extends AbstractBinaryExpression> {

	protected final N context;

	public BaseOperation(N context) {
		super();
		this.context = context;
	}

	@Deprecated
	public abstract Class convertType(Class leftType, Class rightType) throws EvalException;

	public abstract Object computeValue(Object oLeft, Object oRight, AbstractEvaluator evaluator) throws EvaluationException;

}
