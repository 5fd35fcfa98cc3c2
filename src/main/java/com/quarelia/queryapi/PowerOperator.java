/*
 * Builds an SQL power expression in which op1's field is the base passed to DSL.power and op2's
 * field is the exponent. Only the exponent is passed through wrapValue with the long zero, and
 * only when its type is nullable. The whole power is then cast to double.
 */
package com.quarelia.queryapi;

import com.quarelia.PowerOperation;
import com.quarelia.DataType;

import org.jooq.Field;
import org.jooq.impl.DSL;

public class PowerOperator extends PowerOperation implements Combiner {

	public PowerOperator(com.quarelia.PowerOperator power) {
		super(power);
	}

	@Override
	public Expression combine(Expression op1, Expression op2, DataType resultVars, ColumnMeta columns, AbstractDialect dialect) {
		Field base = op2.asFieldExpression().getField();
		Field arg = op1.asFieldExpression().getField();
		
		DataType nullables = op2.getVariables();
		if (nullables.isNullable()) {
			base = QueryFieldFactory.wrapValue(base, nullables, resultVars.getLongZero(), dialect);
		}
		Field casted = dialect.castTo(DSL.power(arg, base), Double.class);
		return Expression.create(owner, casted, resultVars);
	}

}
