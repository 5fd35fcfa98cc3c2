/*
 * Adapts Expression.create to the ExpressionEvaluator interface, so expression building can be
 * swapped by supplying another evaluator; it holds no state of its own.
 */
package com.quarelia.queryapi;

import com.quarelia.ExpressionNode;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class QueryNodeFactory implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode expNode,
			List<Expression> args, DataType vars, Table inputTable,
			ColumnMeta columnMeta, AbstractDialect dialect, TimeZone timezone) {
		// The factory takes vars before args, the reverse of this method's parameter order, so
		// keep this mapping if either signature changes.
		return Expression.create(expNode, vars, args, inputTable, columnMeta, dialect, timezone);
	}

}
