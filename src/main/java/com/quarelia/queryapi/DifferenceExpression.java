/*
 * Builds a SQL subtraction of two numeric expressions for the owning segment and returns it as an
 * Expression of the given data type.
 */
package com.quarelia.queryapi;

import com.quarelia.DashedSegment;
import com.quarelia.NumericCombiner;
import com.quarelia.DataType;

import org.jooq.Field;

public class DifferenceExpression extends NumericCombiner implements Combiner {
    public DifferenceExpression(final DashedSegment owner) {
        super(owner);
    }

    @Override
    public Expression combine(Expression a, Expression b, final DataType vars, final ColumnMeta columnMeta, final AbstractDialect dialect) {
        // Each operand is wrapped with its own variables and the result type's long zero before
        // subtracting, and the order gives a minus b.
        Field<?> afield = QueryFieldFactory.wrapValue(a.asFieldExpression().getField(), a.getVariables(), vars.getLongZero(), dialect);
        Field<?> bfield = QueryFieldFactory.wrapValue(b.asFieldExpression().getField(), b.getVariables(), vars.getLongZero(), dialect);
        final Field<?> diff = QueryFieldFactory.toNumericField(afield.subtract(bfield), vars, dialect);
        return Expression.create(this.owner, diff, vars);
    }
}
