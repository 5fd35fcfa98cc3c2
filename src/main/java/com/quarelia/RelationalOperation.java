/*
 * Works out the result class and then the value of a comparison. Both steps give null when an
 * operand is missing. The value step reads the operator from its context at each call.
 */
package com.quarelia;

/**
 * The interpreted form of a comparison ({@code =, <>, <, >, <=, >=}): the
 * result is a Boolean; a null operand gives null.
 */
public class RelationalOperation extends BaseOperation<TypeSignatureWriter> {

	public RelationalOperation(TypeSignatureWriter context) {
		super(context);
	}

	@Override
	public Class convertType(Class leftType, Class rightType) throws EvalException {
		// A missing operand class means the result class is unknown. Otherwise every comparison
		// gives a Boolean.
		if (leftType == null || rightType == null) {
			return null;
		}
		return Boolean.class;
	}

	@Override
	public Object computeValue(Object left, Object right, AbstractEvaluator evaluator) throws EvaluationException {
		if (left == null || right == null) {
			return null;
		}
		// The compare is shared with RelationalComparator so both forms order values the same way.
		// It is computed once, before the operator is chosen.
		final int result = RelationalComparator.compare(left, right);
		final Option cmp = context.getOperatorInfo();
		if (cmp == FormulaFormatter.EQUAL) {
			return Boolean.valueOf(result == 0);
		}
		if (cmp == FormulaFormatter.NOT_EQUAL) {
			return Boolean.valueOf(result != 0);
		}
		if (cmp == FormulaFormatter.LESS) {
			return Boolean.valueOf(result < 0);
		}
		if (cmp == FormulaFormatter.GREATER) {
			return Boolean.valueOf(result > 0);
		}
		if (cmp == FormulaFormatter.LESS_EQUAL) {
			return Boolean.valueOf(result <= 0);
		}
		if (cmp == FormulaFormatter.GREATER_EQUAL) {
			return Boolean.valueOf(result >= 0);
		}
		throw new AssertionError();
	}
}
