/*
 * Builds an absolute-value expression by wrapping the field of the first input in jOOQ's abs
 * function and returning it as an Expression bound to the given node and data type.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.StyledPanel2;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class AbsFunctionBuilder
extends StyledPanel2
implements ExpressionEvaluator {
    @Override
    public Expression evaluate(ExpressionNode aggregate, List<Expression> inputs, DataType context, Table table, ColumnMeta columnMeta, AbstractDialect dialect, TimeZone timeZone) {
        // Only the first input is read; an empty inputs list makes get(0) throw
        // IndexOutOfBoundsException.
        Field abs = DSL.abs(inputs.get(0).asFieldExpression().getField());
        return Expression.of(aggregate, abs, context);
    }
}
