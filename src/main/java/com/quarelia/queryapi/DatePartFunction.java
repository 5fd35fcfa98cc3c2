/*
 * Turns an interval-based date-part call into a dialect-specific SQL extraction on the first
 * argument's field. The interval's amount code picks a jOOQ DatePart, and the call is refused
 * inside an aggregate. The dialect's extractPart then produces the field, which is wrapped back
 * into an Expression with the resolver and data type.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ClassResolver;
import com.quarelia.IntervalFunction;
import com.quarelia.util.NamedInterval;

import java.util.List;
import java.util.TimeZone;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.Table;

public class DatePartFunction extends IntervalFunction implements ExpressionEvaluator
{
    @Override
    public Expression evaluate(final ExpressionNode resolver, final List<Expression> parameters, final DataType configuration, final Table table, final ColumnMeta columnMeta, final AbstractDialect dialect, final TimeZone timeZone)
    {
        final boolean inAggregate = AggregateSqlBuilder.getNamePrefix() != null;
        final NamedInterval interval = this.getInterval(resolver);
        DatePart part = null;
        // Codes 1, 2, 4, 5, 6, 7 and 8 map to YEAR, MONTH, DAY, HOUR, MINUTE, SECOND and
        // MILLISECOND. Any other code, including 3, throws.
        switch (interval.amount)
        {
        case 1:
        {
            part = DatePart.YEAR;
            break;
        }

        case 2:
        {
            part = DatePart.MONTH;
            break;
        }

        case 5:
        {
            part = DatePart.HOUR;
            break;
        }

        case 6:
        {
            part = DatePart.MINUTE;
            break;
        }

        case 7:
        {
            part = DatePart.SECOND;
            break;
        }

        case 8:
        {
            part = DatePart.MILLISECOND;
            break;
        }

        case 4:
        {
            part = DatePart.DAY;
            break;
        }

        default:
            throw new IllegalStateException();
        }
        // A non-null name prefix from AggregateSqlBuilder marks an aggregate in progress. This is
        // checked only after the mapping, so an unknown code fails first.
        if (inAggregate)
        {
            throw new IllegalStateException();
        }
        // Only the first parameter is read; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Field field = parameters.get(0).asFieldExpression().getField();
        field = dialect.extractPart(field, part);
        return Expression.of(resolver, field, configuration);
    }
}
