/*
 * A jOOQ custom Timestamp field that carries its own name and type for jOOQ. In accept it renders
 * a fixed SQL prefix followed by the wrapped field's name.
 */
package com.quarelia.queryapi;

import java.sql.Timestamp;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class TimestampAliasField extends CustomField<Timestamp> {

    final QueryContext2 queryContext;
    final Field field;
    private static final String SQL_PREFIX;

    // Decodes the stored text with a position-dependent XOR key.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 125;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (45 ^ mask));
        } while (++i < chars.length);
        SQL_PREFIX = new String(chars).intern();
    }
    
    TimestampAliasField(QueryContext2 queryContext, String name, DataType type, Field field) {
        // The name and type given here are what jOOQ reports for this field, and they play no part
        // in the rendered SQL.
        super(name, type);
        this.queryContext = queryContext;
        this.field = field;
    }

    @Override
    public void accept(Context<?> ctx) {
        // Only the wrapped field's name is written, not the field rendered through the context, so
        // any table qualifier the field has does not appear.
        String fieldName = "" + field.getName() + "";
        ctx.sql(SQL_PREFIX + fieldName + "");
    }
}
