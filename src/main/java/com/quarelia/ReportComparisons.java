/*
 * Helpers that evaluate a string comparison given as a StringPredicate, either on two concrete
 * values or on the static constraints of an expression node's two operands.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

final class ReportComparisons {
	
	private ReportComparisons() {}

	/**
	 * Needs at least two entries in constraints; gives the predicate's result when both are
	 * Strings, and false when either is not, including when either is null.
	 */
	static Boolean compareValues (Object[] constraints, StringPredicate c)  throws EvaluationException {
		// Only compare when both values are strings
		if (constraints[0] instanceof String && constraints[1] instanceof String) {
	    	String lhs = (String)constraints[0];
	    	String rhs = (String)constraints[1];
	    	return c.matches(lhs,rhs);
		}

		return false;
	}
	
    /**
     * Works on the declared constraints of the node's first two children: a constant boolean type
     * when the outcome is known in advance, otherwise a plain boolean type.
     */
    static DataType compareVariables (ExpressionNode comparisonNode, StringPredicate c)  throws EvalException {
		DataType lhs = comparisonNode.getChild(0).getConstraints();
		DataType rhs = comparisonNode.getChild(1).getConstraints();


		// Both sides constant: evaluate the comparison directly
		if (lhs.isConstant() && lhs.isTypeOfDate()) {
			if (rhs.isConstant() && rhs.isTypeOfDate()) {
				return ValueTypes.typeOf(  c.matches((String)lhs.getConstantValue(),(String)rhs.getConstantValue())  );
			}
		}
		
		// A null constant on either side makes the comparison false
		if (lhs.isConstant() && lhs.getConstantValue() == null) return ValueTypes.typeOf(false);
		if (rhs.isConstant() && rhs.getConstantValue() == null) return ValueTypes.typeOf(false);
		
		DataType result = ValueTypes.booleanType();
		if (Bean.getMarker() == null) SharedMarker.setMarker("");
		return result;
	}
}
