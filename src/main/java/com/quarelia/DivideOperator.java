/*
 * Divides numbers for a division node: apply derives the result type from the operand types, and
 * evaluate returns the quotient as a Double, or null when either operand is null.
 */
package com.quarelia;

public class DivideOperator extends Operator<DivisionNode> {
	
	public DivideOperator(final DivisionNode owner) {
		super(owner);
	}
	
	@Override
	public DataType apply(final DataType left, final DataType right) throws ResolutionException {
		checkOperands(left, right);
		// Two subset-like operands give the double value type, made nullable through nullableIfAny
		// over both operands; any other pair is resolved by the owner's fallback operation.
		if (left.isSubsetLike() && right.isSubsetLike()) {
			return ValueTypes.doubleValue2().nullableIfAny(new DataType[]{left, right});
		}
		return (DataType) this.owner.resolveType(this.owner.operations.fallback);
	}
	
	@Override
	public Object evaluate(final Object left, final Object right, final DataType charType, final AbstractEvaluator evaluator) throws EvaluationException {
		if (left == null) {
			return null;
		}
		if (right == null) {
			return null;
		}
		assert left instanceof Number && right instanceof Number;
		final double rightValue = ((Number)right).doubleValue();
		// The owner's divide-by-zero operation runs first; if it returns normally, the division
		// below still runs and yields infinity or NaN.
		if (rightValue == 0.0) {
			this.owner.apply(this.owner.operations.divideByZero, left, right);
		}
		double result = ((Number)left).doubleValue() / rightValue;
		// turns -0.0 into 0.0
		if (result == 0.0) {
			result = 0.0;
		}
		return new Double(result);
	}
}
