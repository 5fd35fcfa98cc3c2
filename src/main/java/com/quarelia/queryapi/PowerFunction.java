/*
 * Evaluates a power function by taking the jOOQ fields of the first two operands as base and
 * exponent, then wrapping DSL.power in an Expression tied to the original node and data type.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class PowerFunction extends com.quarelia.Connective implements ExpressionEvaluator {

  @Override
  public Expression evaluate(final ExpressionNode functionExpression, final List<Expression> operands, final DataType sv, final Table outerTable, final ColumnMeta meta,
          final AbstractDialect dialect, final TimeZone resultDateTimeZone) {

    // Only operands 0 and 1 are read; any extra operands are ignored, and with fewer than two,
    // List.get throws.
    final Expression left = operands.get(0);
    final Expression right = operands.get(1);

    final Field<? extends Number> base = left.asFieldExpression().getField();
    final Field<? extends Number> exponent = right.asFieldExpression().getField();
    
    final Expression expr = Expression.of(functionExpression, DSL.power(base, exponent), sv);
    return expr;
  }

}
