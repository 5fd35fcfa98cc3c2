/*
 * Builds the SQL for a division with jOOQ. Both operands are read as fields and long operands are
 * cast to double. The quotient is wrapped in a CASE that yields null, or the optional third
 * argument, when the denominator equals zero.
 */
package com.quarelia.queryapi;

import com.quarelia.ExpressionNode;
import com.quarelia.ParserSubclass;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Param;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class DivisionEvaluator extends ParserSubclass implements ExpressionEvaluator {

    @Override
    public Expression evaluate(ExpressionNode expressionNode, List<Expression> args, DataType variables, Table table, ColumnMeta column, AbstractDialect dialect, TimeZone timeZone) {
        final Param<Double> nullDouble = DSL.inline((Double) null);
        final Param<Double> zeroDouble = DSL.inline(0d);
        final Expression numerator = args.get(NUMERATOR_ARG.index);
        final Expression denominator = args.get(DENOMINATOR_ARG.index);
        
        Field numeratorField = numerator.asFieldExpression().getField();
        Field denominatorField = denominator.asFieldExpression().getField();

        // Casting long operands to double keeps dialects that truncate integer division from
        // turning 7 / 2 into 3 instead of 3.5.
        if (numerator.getVariables().isLong()) numeratorField = dialect.castTo(numeratorField, Double.class);
        if (denominator.getVariables().isLong()) denominatorField = dialect.castTo(denominatorField, Double.class);

        final Field div = numeratorField.divide(denominatorField);
        
        // An optional third argument is returned instead of null when the denominator is zero.
        Field result = nullDouble;
        if (args.size() >= 3) result = args.get(DivisionEvaluator.FALLBACK_ARG.index).asFieldExpression().getField();
        
        // The zero test uses the possibly cast denominator. With a denominator of 0 and no third
        // argument the CASE yields null; with a third argument of 5 it yields 5.
        return Expression.of(expressionNode, DSL.when(denominatorField.eq(zeroDouble), result).otherwise(div), variables);
    }
}
