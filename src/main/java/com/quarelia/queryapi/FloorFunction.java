/*
 * Turns a function node into SQL FLOOR of its first argument and returns it with the given data
 * type. Any arguments after the first are not used.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.LanguageSelector;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * Applies FLOOR to the first argument.
 */
public class FloorFunction extends LanguageSelector implements ExpressionEvaluator {

    @Override
    public Expression evaluate(ExpressionNode source, List<Expression> children, DataType set, Table table, ColumnMeta columns, AbstractDialect dialect, TimeZone tz) {
        // Precondition: the first child is a field expression; there must be at least one child.
        Field f = children.get(0).asFieldExpression().getField();
        return Expression.of(source, DSL.floor(f), set);
    }
}
