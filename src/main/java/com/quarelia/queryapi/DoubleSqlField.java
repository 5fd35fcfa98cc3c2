/*
 * Renders a double-typed jOOQ field as raw SQL text built from a decoded string table, with the
 * wrapped field inserted twice. The static initializer decodes the table once, and accept places
 * entries 0, 2 and 1 around the field's string form.
 */
package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;
import org.jooq.impl.DSL;

class DoubleSqlField extends CustomField<Double> {

    final PostgresDialect owner;
    final Field field;
    /**
     * Filled once by the static block with three entries, which accept reads.
     */
    private static final String[] STRINGS;

    static {
        // decode the packed string table; each chunk after the first is prefixed by its length
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int chunkLength = 8;
        int pos = -1;
        if (!packed.isEmpty()) while (true) {
            pos++;
            // The first chunk is 8 chars long. Each later length is read from the char just before
            // that chunk, and the increment at the loop head then skips that char.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with 101 combined with a mask that repeats every seven
                // positions, so index 9 uses the same mask as index 2.
                chars[j] = (char) (chars[j] ^ (101 ^ mask(j)));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 20;
            case 1:
                return 112;
            case 2:
                return 117;
            case 3:
                return 4;
            case 4:
                return 103;
            case 5:
                return 33;
            default:
                return 117;
        }
    }

    DoubleSqlField(PostgresDialect owner, String name, DataType<Double> dataType, Field field) {
        super(name, dataType);
        this.owner = owner;
        this.field = field;
    }

    @Override public void accept(Context<?> ctx) {
        ctx.visit(DSL.sql(STRINGS[0] + field + STRINGS[2] + field + STRINGS[1]));
    }

}
