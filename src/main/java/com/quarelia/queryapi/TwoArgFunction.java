/*
 * Evaluates a two-argument case-insensitive starts-with test by handing the fields of the first
 * two arguments to the dialect and wrapping the result with the node and type v. The table, meta
 * info and time zone parameters are unused.
 */
package com.quarelia.queryapi;

import com.quarelia.ExpressionFunction;
import com.quarelia.ExpressionNode;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class TwoArgFunction extends ExpressionFunction implements ExpressionEvaluator {


    @Override
    public Expression evaluate(ExpressionNode node, List<Expression> args, DataType v, Table inputTable, ColumnMeta metaInfo, AbstractDialect settings, TimeZone timeZone) {
        return Expression.of(node, settings.startsWithIgnoreCase(
                args.get(0).asFieldExpression().getField(),
                args.get(1).asFieldExpression().getField())
                , v);
    }

}
