/*
 * Defines a jOOQ custom field of type Double whose SQL is the name of another field placed between
 * two fixed message strings. The name and data type go to CustomField, while the owner and the
 * source field are kept on the instance. The two message strings are filled once in the static
 * block from length-prefixed chunks, each character XORed with a position-based mask.
 */
package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class SqlNamedField2 extends CustomField<Double> {

    /**
     * Only its name is used when rendering; the field itself is not rendered through jOOQ.
     */
    final Field sourceField;
    final FieldOwner owner;

    SqlNamedField2(FieldOwner owner, String name, DataType dataType, Field k) {
        super(name, dataType);
        this.owner = owner;
        this.sourceField = k;
    }

    /**
     * getName gives the unqualified name, and ctx.sql appends the text as raw SQL, so jOOQ does no
     * quoting or escaping of it here.
     */
    public void accept(Context<?> ctx) {
        String columnName = this.sourceField.getName();
        ctx.sql(messages[0] + columnName + messages[1]);
    }

    private static final String[] messages;
    static {
        // Decodes the messages from length-prefixed chunks
        String[] array = new String[2];
        int i = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = '\u0010';
        int pos = -1;
        if (length > 0) while (true) {
            pos++;
            char[] c = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                // Unlike a two-segment layout, the key here is one constant, combined with the
                // mask chosen by position modulo 7.
                c[j] = (char) (c[j] ^ (119 ^ mask));
                j++;
            } while (j < c.length);
            array[i++] = new String(c).intern();
            pos += chunkLength;
            // The character after each chunk gives the next chunk's length; the loop ends at the
            // end of the single segment.
            if (pos < length) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        messages = array;
    }
}
