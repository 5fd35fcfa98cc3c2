/*
 * Reads a Parquet boolean field from a row and turns it into one of two strings from a table built
 * once when the class loads. The static block fills that table from a packed string, and decode
 * picks an entry by the boolean value.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;

import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

class BooleanColumnReader
extends ParquetColumnReader<LogicalTypeAnnotation.IntLogicalTypeAnnotation, String>
{
    /**
     * Two entries: decode uses index 1 for true and index 0 for false.
     */
    private static final String[] strings;

    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String data = "";
        // each segment's length is stored in the char that follows the previous segment
        int segmentLength = 5;
        // Starts at -1 because the loop increments before reading, so the first segment begins at
        // 0. With a first length of 5 it covers chars 0 to 4, char 5 holds the next length, and
        // the next segment starts at 6.
        int position = -1;
        if (data.length() > 0) while (true) {
            position++;
            final char[] chars = data.substring(position, position + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // The key index restarts at 0 in every segment, so a char's key depends only on
                // its position within its own segment.
                chars[index] = (char) (chars[index] ^ (121 ^ keyAt(index)));
            }
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= data.length()) {
                break;
            }
            segmentLength = data.charAt(position);
        }
        strings = decoded;
    }

    BooleanColumnReader(final FormatSettings settings, final String columnHeading, final PrimitiveType fieldType, final String identifier, final Map<String, FieldExtMeta> metaData) {
        super(settings, columnHeading, DataType2.STRING, fieldType, null, identifier, metaData);
    }
    
    @Override
    String decode(final SimpleGroup row) {
        // Reads only the first value (index 0) of the field named by column.name.
        return row.getBoolean(this.column.name, 0) ? BooleanColumnReader.strings[1] : BooleanColumnReader.strings[0];
    }

    private static int keyAt(final int index) {
        // Repeats every seven positions, so index 7 gets the same key as index 0.
        switch (index % 7) {
            case 0:
                return 39;
            case 1:
                return 78;
            case 2:
                return 21;
            case 3:
                return 63;
            case 4:
                return 67;
            case 5:
                return 5;
            default:
                return 95;
        }
    }
}
