/*
 * Evaluates an addition-style call whose right operand is treated as 0 when missing, when its
 * constraints are top, or, via a CASE on IS NULL, when it may be null at runtime; the dialect then
 * combines the left field with that operand.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.RoundingNumber;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class NullSafeAddFunction extends RoundingNumber implements ExpressionEvaluator {
	@Override
	public Expression evaluate(ExpressionNode node, List<Expression> args, DataType constraints, Table from, ColumnMeta meta, AbstractDialect dialect, TimeZone zone) {
		Field left = args.get(0).asFieldExpression().getField();
		Field right = DSL.inline(0); // right-hand side defaults to 0
		// A single-argument call keeps the inline 0, so the result is the left operand combined
		// with 0.
		if (args.size() >= 2) {
			DataType rightConstraints = node.getChild(1).getConstraints();
			if (!rightConstraints.isTop()) {
				// the right-hand expression is not "null" literal
				right = args.get(1).asFieldExpression().getField();
				if (rightConstraints.isNullable()) {
					// the right-hand expression could be null at runtime
					right = DSL.when(right.isNull(), DSL.inline(0)).otherwise(right);
				}
			}
		}
		// The left operand gets no null guard, so a null left value reaches the dialect's
		// expression unchanged.
		return Expression.of(node, dialect.sqlBinary(left, right), constraints);
	}
}
