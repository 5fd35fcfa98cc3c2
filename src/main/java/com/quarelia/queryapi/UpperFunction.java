/*
 * Translates an upper-case function node into jOOQ's DSL.upper applied to the first evaluated
 * child's field, typed with the given result type; any further children are ignored.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.UpperFunctionBase;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;
import org.jooq.impl.DSL;

public class UpperFunction extends UpperFunctionBase implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode expressionNode, List<Expression> children, DataType resultType, Table cubeTable, ColumnMeta columnMeta, AbstractDialect dialect, TimeZone featuredTimeZone) {
		return Expression.of(expressionNode, DSL.upper(children.get(0).asFieldExpression().getField()), resultType);
	}
}
