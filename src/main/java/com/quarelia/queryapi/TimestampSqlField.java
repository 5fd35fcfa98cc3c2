/*
 * Renders a timestamp-typed jOOQ field as raw SQL made of a decoded prefix followed by the wrapped
 * field's string form.
 */
package com.quarelia.queryapi;

import java.sql.Timestamp;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class TimestampSqlField extends CustomField<java.sql.Timestamp> {

    final FieldOwner owner;
    final Field field;
    private static final String SQL_PREFIX;

    static {
        // decode the packed prefix
        char[] chars = "".toCharArray();
        int j = 0;
        // Each char is XORed with 33 combined with a mask that repeats every seven positions. The
        // length check guards the do-while, which would otherwise read index 0 before testing.
        if (chars.length > 0) do {
            chars[j] = (char) (chars[j] ^ (33 ^ mask(j)));
            j++;
        } while (j < chars.length);
        SQL_PREFIX = new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 81;
            case 1:
                return 42;
            case 2:
                return 85;
            case 3:
                return 77;
            case 4:
                return 84;
            case 5:
                return 55;
            default:
                return 67;
        }
    }

    TimestampSqlField(FieldOwner owner, String name, DataType<Timestamp> dataType, Field field) {
        super(name, dataType);
        this.owner = owner;
        this.field = field;
    }

    @Override public void accept(Context<?> ctx) {
        // ctx.sql appends the text verbatim, so the field is embedded by its toString rather than
        // visited as a jOOQ part.
        ctx.sql(SQL_PREFIX + field + "");
    }

}
