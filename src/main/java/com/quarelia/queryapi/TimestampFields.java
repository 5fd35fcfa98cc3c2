/*
 * Static helpers that build timestamp fields for a dialect and divide a value expression only when
 * that division stays whole.
 */
package com.quarelia.queryapi;

import java.sql.Timestamp;
import java.util.function.Supplier;

import org.jooq.Field;
import org.jooq.SQLDialect;
import org.jooq.impl.DefaultDataType;

class TimestampFields {
    
    private TimestampFields() {
    }
    
    static Field<?> timestampField(final Field<?> field, final SQLDialect dialect, final int slot) {
        // The slot must not be negative; the check only runs when assertions are enabled.
        assert slot >= 0;
        return new TimestampSqlField2(NameQuoter.DEFAULT.quote(field.getName()), DefaultDataType.getDataType(dialect, Timestamp.class), field, slot);
    }
    
    static Field divideIfWhole(final AbstractDialect dialect, final Field valueSelector, final Number divisor, final TypedValue2 timeUnit, final Supplier<Field> originalValueSelector) {
        // Divides only when the dialect reports the time unit as integer and the divisor has no
        // fraction: 60.0 gives div(60), but 2.5 falls through to the supplier, which runs only
        // then.
        if (dialect.isInteger(timeUnit) && divisor.doubleValue() == Math.ceil(divisor.doubleValue())) {
            return valueSelector.div((long) Math.ceil(divisor.doubleValue()));
        }
        return originalValueSelector.get();
    }
}
