package com.quarelia.queryapi;

import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.SwitchPlugin;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * Renders a switch function of the formula pipeline (true() or false()) as SQL: a condition on its value, which the
 * query takes as a bound parameter.
 */
public class ParameterFunction extends SwitchPlugin implements ExpressionEvaluator
{
    private final boolean parameter;

    public ParameterFunction(final boolean parameter)
    {
        super(parameter);
        this.parameter = parameter;
    }

    @Override
    public Expression evaluate(ExpressionNode node, List<Expression> args, DataType ctx, Table contextTable, ColumnMeta schema, AbstractDialect dialect, TimeZone displayTimezone)
    {
        return Expression.of(node, DSL.condition(DSL.val(parameter)), ctx);
    }
}
