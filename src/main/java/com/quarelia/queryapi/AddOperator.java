/*
 * Builds the SQL expression for an addition node, choosing arithmetic addition for a numeric
 * result type and string concatenation for a text result type. Before combining, each operand
 * field goes through QueryFieldFactory.wrapValue with its own type and a fallback value: the
 * result type's long zero for numbers, or an empty string for text.
 */
package com.quarelia.queryapi;

import com.quarelia.AdditionOperation;
import com.quarelia.DataType;

import org.jooq.Field;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public class AddOperator extends AdditionOperation implements Combiner {

	public AddOperator(com.quarelia.ReportNode node) {
		super(node);
	}

	@Override
	public Expression combine(Expression op1, Expression op2, DataType resultVars, ColumnMeta columns, AbstractDialect dialect) {
		Field f1 = op1.asFieldExpression().getField();
		Field f2 = op2.asFieldExpression().getField();
		var v1 = op1.getVariables();
		var v2 = op2.getVariables();
		
		Field result;
		
		if (resultVars.isNumber()) {
			f1 = QueryFieldFactory.wrapValue(f1, v1, resultVars.getLongZero(), dialect);
			f2 = QueryFieldFactory.wrapValue(f2, v2, resultVars.getLongZero(), dialect);
			result = f1.add(f2);
			// The numeric sum is wrapped a second time against the result type, so the expression
			// matches resultVars rather than the operand types.
			result = QueryFieldFactory.wrapResult(result, resultVars, dialect);
			return Expression.of(owner, result, resultVars);
		}
		if (resultVars.isString()) {
			f1 = QueryFieldFactory.wrapValue(f1, v1, "", dialect);
			f2 = QueryFieldFactory.wrapValue(f2, v2, "", dialect);
			if (dialect.supportsSetOperations()) {
				// Re-declare both parts as VARCHAR fields.
				f1 = DSL.field(f1.toString(), SQLDataType.VARCHAR);
				f2 = DSL.field(f2.toString(), SQLDataType.VARCHAR);
				result = DSL.concat(f1, f2);
			} else {
				result = DSL.concat(f1, f2);
			}
			return Expression.of(owner, result, resultVars);
		}
		// Only reached when the result type is neither number nor string.
		throw new AssertionError();
	}

}
