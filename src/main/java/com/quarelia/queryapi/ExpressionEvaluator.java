/*
 * Defines how one expression node and its already-built input expressions become a single
 * Expression, given the jOOQ table, column metadata, dialect and time zone.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ClassResolver;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public interface ExpressionEvaluator {
	/**
	 * Evaluate a list of expressions
	 */
	public Expression evaluate(ExpressionNode dataType, List<Expression> inputExpressions, DataType visoVars, Table query,
			ColumnMeta sourceColumns, AbstractDialect jooq, TimeZone timeZone);
}
