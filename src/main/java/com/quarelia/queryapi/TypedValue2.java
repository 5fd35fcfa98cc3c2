package com.quarelia.queryapi;

import org.jooq.DataType;
import org.jooq.SQLDialect;
import org.jooq.impl.DefaultDataType;

/**
 * A value with a Java type.
 */
public interface TypedValue2 {
    Class getType();

    /** The jOOQ data type of the Java type, as a column of this type is declared in SQL. */
    @SuppressWarnings("unchecked")
    default DataType<Object> getDataType() {
        return (DataType<Object>) DefaultDataType.getDataType(SQLDialect.DEFAULT, getType());
    }
}
