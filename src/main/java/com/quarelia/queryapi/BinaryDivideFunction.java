/*
 * Evaluates a two-argument call by taking the field of each argument and asking the dialect for a
 * case-insensitive "contains" condition of the first over the second, returned as an expression
 * typed with the given constraints.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.DefaultEvaluator;
import com.quarelia.ExpressionNode;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Table;

public class BinaryDivideFunction extends DefaultEvaluator implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode node, List<Expression> args, DataType constraints, Table from, ColumnMeta meta, AbstractDialect dialect, TimeZone zone) {
		// Both arguments must already be field expressions, and there must be at least two of
		// them.
		Field col = args.get(0).asFieldExpression().getField();
		Field val = args.get(1).asFieldExpression().getField();
		Condition cond = dialect.containsIgnoreCase(col, val);
		return Expression.of(node, cond, constraints);
	}
}
