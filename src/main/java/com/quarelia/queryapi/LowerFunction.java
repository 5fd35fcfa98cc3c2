/*
 * Turns a call into SQL LOWER of its first argument, keeping the data type passed in as variables.
 */
package com.quarelia.queryapi;

import com.quarelia.BaseFunction3;
import com.quarelia.ExpressionNode;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class LowerFunction extends BaseFunction3 implements ExpressionEvaluator {

    @Override
    public Expression evaluate(ExpressionNode expressionNode, List<Expression> args, DataType variables, Table table, ColumnMeta column, AbstractDialect dialect, TimeZone timeZone) {
        // Only the first argument is read, and any further arguments are ignored.
        final Field operand = args.get(0).asFieldExpression().getField();
        return Expression.of(expressionNode, DSL.lower(operand), variables);
    }
}
