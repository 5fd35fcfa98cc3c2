/*
 * Builds the SQL division of two operand fields. Each operand whose type is long is cast to double
 * first, so the division is done in floating point. The result expression carries the resultVars
 * type passed in by the caller, unchanged by these casts.
 */
package com.quarelia.queryapi;

import com.quarelia.DataType;

import org.jooq.Field;

public class DivideOperator extends com.quarelia.DivideOperator implements Combiner {

	public DivideOperator(com.quarelia.DivisionNode div) {
		super(div);
	}

	@Override
	public Expression combine(Expression left, Expression right, DataType resultVars, ColumnMeta columns, AbstractDialect dialect) {
		Field leftField = left.asFieldExpression().getField();
		Field rightField = right.asFieldExpression().getField();
		
		if (left.getVariables().isLong()) {
			// Cast to double to reveal decimal digits.
			leftField = dialect.castTo(leftField, Double.class);
		}
		if (right.getVariables().isLong()) {
			// Cast to double to avoid integer division.
			rightField = dialect.castTo(rightField, Double.class);
		}
		@SuppressWarnings("unchecked")
		Field result = leftField.divide(rightField);
		return Expression.of(owner, result, resultVars);
	}

}
