/*
 * Evaluator for functions that cannot be translated: every call to evaluate throws
 * IllegalStateException, whatever the node or its children.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.ElementSanitizer;
import com.quarelia.ExpressionNode;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class UnsupportedFunction extends ElementSanitizer implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode expressionNode, List<Expression> children, DataType resultType, Table cubeTable, ColumnMeta columnMeta, AbstractDialect dialect, TimeZone featuredTimeZone) {
		throw new IllegalStateException();
	}
}
