/*
 * Type-checks and evaluates a binary numeric operator on a DashedSegment node; evaluation yields
 * the first operand minus the second.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class NumericCombiner extends Operator<DashedSegment> {
	
	public NumericCombiner(final DashedSegment node) {
		super(node);
	}

	@Override
	public DataType apply(final DataType typeA, final DataType typeB) throws EvalException {
		checkOperands(typeA, typeB);
		// Two subset-like operand types give their union; any other pair falls back to the type
		// the owner resolves for its fallback operation.
		if (typeA.isSubsetLike() && typeB.isSubsetLike()) {
			return ValueTypes.unionOfTypes(typeA, typeB);
		} else {
			return owner.resolveType(owner.operations.fallback);
		}
	}

	@Override
	public Object evaluate(Object objectA, Object objectB, final DataType type, final AbstractEvaluator evaluator) throws NumericException {
	    
		Operator.getSharedStrings();
        
        // Handle missing operands
		if (objectA == null) {
			objectA = type.getLongZero();
		}
		if (objectB == null) {
			objectB = type.getLongZero();
		}
	    
		// These checks run only when assertions are enabled for this class.
		if (!assertionsOff && !(objectA instanceof Number && objectB instanceof Number)) {
			throw new AssertionError();
		}
	    
		final Number objectN1 = (Number) objectA;
		final Number objectN2 = (Number) objectB;
	    
		// Double types subtract as doubles; otherwise both operands must be Long, and the long
		// subtraction wraps on overflow as Java arithmetic does.
		if (type.isDouble()) {
			return objectN1.doubleValue() - objectN2.doubleValue();
		} else {
			if (!assertionsOff && !(objectN1 instanceof Long && objectN2 instanceof Long)) {
				throw new AssertionError();
			}
	        
			final Long difference = objectN1.longValue() - objectN2.longValue();
			if (Bean.getSharedStrings() == null) {
				Operator.setSharedStrings(new String[2]);
			}
			return difference;
		}
	}

	private static final boolean assertionsOff = !NumericCombiner.class.desiredAssertionStatus();

}
