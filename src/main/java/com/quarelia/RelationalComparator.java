/*
 * Works out the result type and then the value of a comparison. apply checks the two operand types
 * and gives a boolean type. evaluate reads which comparison to make from the owner at each call
 * and turns the shared three-way compare into a Boolean.
 */
package com.quarelia;

/**
 * The compiled evaluator of a comparison ({@code =, <>, <, >, <=, >=}): both
 * operands are compared, and the answer is a boolean; a null operand gives null.
 */
public class RelationalComparator extends Operator<TypeSignatureWriter> {

	public RelationalComparator(TypeSignatureWriter owner) {
		super(owner);
	}

	@Override
	public DataType apply(DataType left, DataType right) throws ResolutionException {
		checkOperands(left, right);
		// The boolean result is nullable whenever either operand type is nullable. This matches
		// evaluate, which gives null for a null operand.
		return ValueTypes.booleanType().nullableIfAny(new DataType[]{left, right});
	}

	@Override
	public Object evaluate(Object left, Object right, DataType type, AbstractEvaluator evaluator) throws EvaluationException {
		if (left == null || right == null) {
			return null;
		}
		// The operator is matched by identity against the FormulaFormatter constants. Any other
		// operator is an AssertionError.
		Option cmp = owner.getOperatorInfo();
		if (cmp == FormulaFormatter.EQUAL) {
			return Boolean.valueOf(compare(left, right) == 0);
		}
		if (cmp == FormulaFormatter.NOT_EQUAL) {
			return Boolean.valueOf(compare(left, right) != 0);
		}
		if (cmp == FormulaFormatter.LESS) {
			return Boolean.valueOf(compare(left, right) < 0);
		}
		if (cmp == FormulaFormatter.GREATER) {
			return Boolean.valueOf(compare(left, right) > 0);
		}
		if (cmp == FormulaFormatter.LESS_EQUAL) {
			return Boolean.valueOf(compare(left, right) <= 0);
		}
		if (cmp == FormulaFormatter.GREATER_EQUAL) {
			return Boolean.valueOf(compare(left, right) >= 0);
		}
		throw new AssertionError();
	}

	@SuppressWarnings("unchecked")
	static int compare(Object left, Object right) {
		if (left instanceof Number && right instanceof Number) {
			// If either number is a Double or a Float, both are compared as doubles, so 2 and 2.5
			// give -1. Otherwise both are compared as longs, so Integer 3 and Long 3 give 0.
			if (left instanceof Double || right instanceof Double || left instanceof Float || right instanceof Float) {
				return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
			}
			return Long.compare(((Number) left).longValue(), ((Number) right).longValue());
		}
		// compareTo is used only when right is an instance of left's class.
		if (left instanceof Comparable && left.getClass().isInstance(right)) {
			return ((Comparable<Object>) left).compareTo(right);
		}
		// As a last resort, equal objects give 0 and all others are compared by their text, so
		// Integer 5 and the string "5" count as equal.
		return left.equals(right) ? 0 : left.toString().compareTo(right.toString());
	}
}
