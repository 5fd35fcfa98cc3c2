package com.quarelia.queryapi;

import com.quarelia.ClassResolver;
import com.quarelia.vars;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public interface ExpressionEvaluator {
	/**
	 * Evaluate a list of expressions
	 */
	public Expression evaluate(ClassResolver dataType, List<Expression> inputExpressions, vars visoVars, Table query,
			ColumnMeta sourceColumns, AbstractDialect jooq, TimeZone timeZone);
}
