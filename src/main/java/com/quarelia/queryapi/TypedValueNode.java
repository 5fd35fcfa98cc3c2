/*
 * Represents one column of a QueryResult2 as a node of arity one, and rejects at construction a
 * column whose Java class does not fit the requested FieldType2. checkType picks a rule through
 * the field type's switch index and throws IllegalStateException with a message assembled from a
 * static string table. That table is built once when the class loads.
 */
package com.quarelia.queryapi;

class TypedValueNode extends BufferedStreamBase {

    TypedValueNode(Column2 column, QueryResult2 result, int value) {
        super(column, result, value);
        // Runs after super because checkType reads the inherited value and index fields.
        checkType(column.getType());
    }

    @Override
    protected int arity() {
        return 1;
    }

    @Override
    public Object valueAt(int position) {
        return value.cell(index, position);
    }

    private void checkType (FieldType2 type) {
        final int initialized = ColumnGroupSet.checkInit();
        final ColumnDef column = value.getColumn(index);
        final Class getType = column.getJavaType();

        boolean valid = false;
        // Case 3 accepts any Java class, while a FieldType2 with no case leaves valid false and so
        // always throws.
        switch (ValueKindMap2.$SwitchMap$com$quarelia$queryapi$FieldType2[type.ordinal()]) {
            case 1:
                valid = TypeChecks.isDateType(getType);
                if (initialized != 0) break;
                // fall through
            case 2:
                valid = TypeChecks.isNumericType(getType);
                if (initialized != 0) break;
                // fall through
            case 3:
                valid = true;
                break;
            default:
                break;
        }

        if (!valid) {
            final String label = column.getName();
            final Class t = getType;
            final FieldType2 t2 = type;

            // The message interleaves table entries 2, 0 and 1 with the field type, the Java class
            // and the column name.
            throw new IllegalStateException(messages[2] + t2 + messages[0] + t + messages[1] + label);
        }
    }

    private static final String[] messages;

    // String table, XOR-decoded chunk by chunk at class load
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        // The first chunk is 18 chars long; after each chunk, the next char gives the length of
        // the following chunk and is skipped by offset++.
        int chunkLength = 18;
        int offset = -1;
        if (packedLength > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                // pos restarts at 0 for each chunk, so every chunk uses the same key sequence.
                chars[pos] ^= 80 ^ keyAt(pos);
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) break;
            chunkLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    private static int keyAt(int pos) {
        // The key repeats every seven positions, so pos 8 uses the same key as pos 1.
        switch (pos % 7) {
            case 0:
                return 24;
            case 1:
                return 114;
            case 2:
                return 124;
            case 3:
                return 107;
            case 4:
                return 84;
            case 5:
                return 21;
            default:
                return 75;
        }
    }
}
