/*
 * Builds a logical negation by applying jOOQ's not() to the first argument's condition.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.NegatingInvoker;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class NotExpression extends NegatingInvoker implements ExpressionEvaluator
{
    @Override
    public Expression evaluate( ExpressionNode node, List<Expression> args, DataType ctx, Table contextTable, ColumnMeta schema, AbstractDialect dialect, TimeZone displayTimezone )
    {
        // Only the first argument is read, so further arguments are ignored and an empty list
        // fails at get(0).
        return Expression.of( node, args.get(0).asConditionExpression().getCondition().not(), ctx );
    }
}
