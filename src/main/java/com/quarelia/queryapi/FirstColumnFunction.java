/*
 * Scalar function evaluator that takes the field of its first argument and passes it through the
 * dialect's toNonNegativeField with 0 as the second argument. The resulting field is wrapped in an
 * Expression with the resolver and data type.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ClassResolver;
import com.quarelia.ScalarFunction;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;

public class FirstColumnFunction extends ScalarFunction implements ExpressionEvaluator
{
    @Override
    public Expression evaluate(final ExpressionNode resolver, final List<Expression> parameters, final DataType configuration, final Table table, final ColumnMeta columnMeta, final AbstractDialect dialect, final TimeZone timeZone)
    {
        // Only the first parameter is used; an empty list makes get(0) throw.
        final Expression parameter = parameters.get(0);
        Field field = parameter.asFieldExpression().getField();
        field = dialect.toNonNegativeField(field, 0);
        return Expression.of(resolver, field, configuration);
    }
}
