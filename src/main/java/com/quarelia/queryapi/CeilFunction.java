/*
 * Turns a function node into SQL CEIL of its first argument, keeping the data type passed in. Any
 * arguments after the first are ignored.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.LabelFactory;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * Applies CEIL to the first argument.
 */
public class CeilFunction extends LabelFactory implements ExpressionEvaluator {

    @Override
    public Expression evaluate(ExpressionNode source, List<Expression> children, DataType set, Table table, ColumnMeta columns, AbstractDialect dialect, TimeZone tz) {
        // Precondition: the first child is a field expression; the other children are not read.
        Field f = children.get(0).asFieldExpression().getField();
        return Expression.of(source, DSL.ceil(f), set);
    }
}
