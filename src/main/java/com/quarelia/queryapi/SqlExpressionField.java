/*
 * A custom jOOQ Double field that renders as raw SQL: a fixed prefix, then the wrapped field's
 * string form, then a fixed suffix. Both fragments are unpacked once when the class loads and are
 * shared by every instance.
 */
package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class SqlExpressionField extends CustomField<Double> {

    private static final String[] sqlParts;

    static {
        // Decodes the packed SQL fragments; each chunk after the first is preceded by its length.
        String packed = "";
        String[] parts = new String[2];
        int count = 0;
        // The first chunk is five characters long, and every later chunk's length is the single
        // character just before it. pos starts at -1 so that the pos++ at the top of each pass
        // lands on the first chunk, and later on the character after each length.
        int chunkLength = 5;
        int pos = -1;
        if (packed.isEmpty()) sqlParts = parts; else while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 22;
                        break;
                    case 4:
                        key = 123;
                        break;
                    case 5:
                        key = 52;
                        break;
                    default:
                        key = 60;
                        break;
                }
                // Each character is XORed with 127 ^ key, where the key is picked by index % 7.
                chars[index] = (char) (chars[index] ^ (127 ^ key));
            }
            parts[count++] = new String(chars).intern();
            // Advancing pos by the chunk length leaves it on the next length character. Reaching
            // the end of the packed text stops the loop and publishes the fragments.
            if ((pos += chunkLength) < packed.length()) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            sqlParts = parts;
            break;
        }
    }

    final Field field;
    final FieldOwner owner;

    SqlExpressionField(FieldOwner owner, String fieldName, DataType dataType, Field field) {
        super(fieldName, dataType);
        this.owner = owner;
        this.field = field;
    }

    /**
     * Writes the text straight into the context with context.sql, so jOOQ neither quotes nor binds
     * the wrapped field; its rendering is whatever String.valueOf returns for it.
     */
    public void accept(Context<?> context) {
        Field field = this.field;
        String as[] = sqlParts;
        context.sql(as[0] + String.valueOf(field) + as[1]);
    }
}
