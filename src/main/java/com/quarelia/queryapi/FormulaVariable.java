package com.quarelia.queryapi;

import com.quarelia.DataType;
import com.quarelia.ValueTypes;

import java.util.Date;

/**
 * A variable that formulas of a query can refer to by name: its type, whether it may be null, whether live
 * queries may inject its value, and its current value.
 */
public class FormulaVariable extends QueryApiBean {

    public String name;

    public ValueType dataType;

    public boolean nullable;

    public boolean enableLiveQueryInjection;

    public Object value;

    public FormulaVariable() {
    }

    /**
     * Whether the value fits the variable: null only where the variable is nullable, otherwise of its type.
     */
    public boolean isValid() {
        if (value == null) {
            return nullable;
        }
        if (dataType == null) {
            return true;
        }
        switch (dataType) {
            case TEXT:
                return value instanceof String;
            case NUMBER:
                return value instanceof Number;
            case DATE:
                return value instanceof Date;
            case BOOLEAN:
                return value instanceof Boolean;
            default:
                return false;
        }
    }

    /**
     * The type that formulas see for the variable: its declared type (any type where none is declared), nullable
     * where the variable is.
     */
    public DataType toVariables() {
        final DataType type;
        if (dataType == null) {
            type = ValueTypes.getBaseType();
        } else {
            switch (dataType) {
                case TEXT:
                    type = ValueTypes.nullableString();
                    break;
                case NUMBER:
                    type = ValueTypes.nullableDouble();
                    break;
                case DATE:
                    type = ValueTypes.nullableDate();
                    break;
                default:
                    type = ValueTypes.nullableBoolean();
                    break;
            }
        }
        return type.withNullability(nullable);
    }
}
