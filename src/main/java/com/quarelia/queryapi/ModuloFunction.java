/*
 * Builds the modulo of the first input expression by the second as a jOOQ field expression. The
 * result is typed by the given expression node and data type. Both inputs must be field
 * expressions, fewer than two inputs throw, and any extra inputs are ignored.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.BaseFunction;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class ModuloFunction extends BaseFunction implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode dataType, List<Expression> inputExpressions, DataType visoVars, Table query,
			ColumnMeta sourceColumns, AbstractDialect jooq, TimeZone timeZone) {
		return Expression.create(dataType,
				inputExpressions.get(0).asFieldExpression().getField()
						.mod(inputExpressions.get(1).asFieldExpression().getField()),
				visoVars);
	}

}
