package com.quarelia.queryapi;

import com.quarelia.FunctionDef;
import com.quarelia.NumericCombiner;
import com.quarelia.QueryVars;

import org.jooq.Field;

public class DifferenceExpression extends NumericCombiner implements Combiner {
    public DifferenceExpression(final FunctionDef owner) {
        super(owner);
    }

    @Override
    public Expression combine(Expression a, Expression b, final QueryVars vars, final ColumnMeta columnMeta, final AbstractDialect dialect) {
        Field<?> afield = QueryFieldFactory.wrapValue(a.getColumn().getDataType(), a.getValue(), vars.getSettings(), dialect);
        Field<?> bfield = QueryFieldFactory.wrapValue(b.getColumn().getDataType(), b.getValue(), vars.getSettings(), dialect);
        final Field<?> diff = QueryFieldFactory.toNumericField(afield.subtract(bfield), vars, dialect);
        return Expression.create(this.owner, diff, vars);
    }
}
