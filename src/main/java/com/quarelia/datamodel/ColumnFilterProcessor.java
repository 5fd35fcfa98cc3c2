/*
 * Deletes named columns, in two forms. transformRow removes the names from a copy of a field list,
 * matching case-insensitively and raising QueryException3.ofNamed for a name it cannot find. The
 * five-argument applyChange removes the columns from a DataTable by index and throws
 * IllegalStateException for a missing name, with a message built from two strings that the static
 * block decodes. The three-argument applyChange returns its field list unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.OrderedName;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldEditsDelete;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.FormatSettings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ColumnFilterProcessor implements QueryRowTransform<FieldEditsDelete> {

    @Override
    public FieldList transformRow(final FieldEditsDelete my, final FieldList inp) throws QueryException3 {
        int code = QueryTransformer.computeCode();
        // Works on a copy so the input FieldList keeps its columns.
        List<Column2> outp = new ArrayList<>(inp.getFields());

        for (String fieldName : my.names) {
            // -1 marks "not found" until a matching column is seen.
            int fieldIdx = -1;
            int i = 0;
            while (i < outp.size()) {
                // Case-insensitive, so deleting "Price" matches a column named "price".
                if (outp.get(i).getName().equalsIgnoreCase(fieldName)) {
                    fieldIdx = i;
                    if (code == 0) {
                        break;
                    }
                }
                i++;
                if (code != 0) {
                    break;
                }
            }

            try {
                // A name with no matching column fails the whole transform before anything is
                // removed for that name.
                if (fieldIdx < 0) {
                    throw QueryException3.ofNamed(fieldName);
                }

            } catch (QueryException3 e) {
                throw unwrap(e);
            }
            // Removing by index shifts later columns down, and the next name is searched in this
            // already reduced list.
            outp.remove(fieldIdx);
            if (code != 0) {
                break;
            }
        }

        return FieldList.create(outp, true);
    }

    @Override
    public FieldList applyChange(final FieldEditsDelete my, final DataTable table, final FieldList fieldList) throws QueryException3 {
        // Leaves the field list as it is; the actual removal happens in the table-based overload.
        return fieldList;
    }

    @Override
    public void applyChange(FieldEditsDelete my, DataTable table, FieldList tableFields, FieldList outputFields, FormatSettings dateFormatConfig) throws QueryException3 {
        int code = QueryTransformer.computeCode();
        for (String fieldName : my.names) {
            // A negative index means the table has no column with this name.
            int idx = table.indexOf(fieldName);
            if (idx < 0) {
                // The message puts the missing field name between the two decoded parts.
                throw new IllegalStateException(messages[1] + fieldName + messages[0]);
            }
            // Passes null for both the ordered name and the component.
            table.removeColumn(idx, (OrderedName) null, (Component) null);
            if (code != 0) {
                break;
            }
        }
    }

    /**
     * Holds the two message parts used when a column is missing, filled by the static block.
     */
    private static final String[] messages;
    static {
        // decodes the packed message strings
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part is 0x1b (27) characters long. After each part, the next character in the
        // packed string gives the length of the part that follows.
        char partLength = '\u001b';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 64; break;
                    case 1: mask = 67; break;
                    case 2: mask = 57; break;
                    case 3: mask = 77; break;
                    case 4: mask = 28; break;
                    case 5: mask = 106; break;
                    default: mask = 124; break;
                }
                // Each character is XORed with 114 ^ mask, where the mask depends on the position
                // mod 7.
                chars[i] = (char) (chars[i] ^ (114 ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the part just read. If input remains, the character at the new offset is
            // read as the next length, and the offset++ at the loop top skips it.
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    private static QueryException3 unwrap(QueryException3 e) {
        // Returns the exception as given, so the caller rethrows the same instance.
        return e;
    }
}
