package com.quarelia.queryapi;

import java.sql.Timestamp;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

/** A custom {@link Timestamp} field whose SQL is built around the name of a wrapped field. */
class NamedTimestampField extends CustomField<Timestamp> {
    final Field field;
    final Catalog2 table;
    
    private static final String[] sqlFragments;
    static {
        // Decodes the SQL fragments, stored as length-prefixed XOR-encoded chunks
        final String[] decoded = new String[3];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (encodedLength > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int keyPart;
                switch (pos % 7) {
                    case 0:
                        keyPart = 123;
                        break;
                    case 1:
                        keyPart = 73;
                        break;
                    case 2:
                        keyPart = 64;
                        break;
                    case 3:
                        keyPart = 81;
                        break;
                    case 4:
                        keyPart = 52;
                        break;
                    case 5:
                        keyPart = 30;
                        break;
                    default:
                        keyPart = 116;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (80 ^ keyPart));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        sqlFragments = decoded;
    }
    
    NamedTimestampField(final Catalog2 table, final String name, final DataType dataType, final Field field) {
        super(name, dataType);
        this.table = table;
        this.field = field;
    }
    
    @Override
    public void accept(final Context<?> ctx) {
        final String name = this.field.getName();
        ctx.sql(NamedTimestampField.sqlFragments[1] + name + NamedTimestampField.sqlFragments[2] + name + NamedTimestampField.sqlFragments[0]);
    }
}
