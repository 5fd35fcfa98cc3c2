package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;
import org.jooq.impl.DSL;

/**
 * A percentile of a field in PostgreSQL ({@link PostgresDialect#percentile}): the continuous percentile, at the
 * given percent (25 for the first quartile), of the field's values in their order.
 */
class ScaledField extends CustomField<Double>
{
    final PostgresDialect owner;
    final Field field;
    final double percent;

    ScaledField(PostgresDialect owner, String name, DataType type, Field field, double percent)
    {
        super(name, type);
        this.owner = owner;
        this.field = field;
        this.percent = percent;
    }

    @Override
    public void accept(Context<?> context)
    {
        context.visit(DSL.percentileCont(percent / 100d).withinGroupOrderBy(field));
    }
}
