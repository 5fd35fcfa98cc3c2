package com.quarelia.queryapi;

import com.quarelia.DataType;

import org.jooq.Field;

public class DivideOperator extends com.quarelia.DivideOperator implements Combiner {

	public DivideOperator(com.quarelia.DivisionNode div) {
		super(div);
	}

	@Override
	public Expression combine(Expression left, Expression right, DataType resultVars, ColumnMeta columns, AbstractDialect dialect) {
		Field arg1 = left.asFieldExpression().getField();
		Field arg2 = right.asFieldExpression().getField();
		
		if (left.getVariables().isLong()) {
			// Cast to double to reveal decimal digits.
			arg1 = dialect.castTo(arg1, Double.class);
		}
		if (right.getVariables().isLong()) {
			// Cast to double to avoid integer division.
			arg2 = dialect.castTo(arg2, Double.class);
		}
		@SuppressWarnings("unchecked")
		Field result = arg1.divide(arg2);
		return Expression.of(owner, result, resultVars);
	}

}
