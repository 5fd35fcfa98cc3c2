/*
 * Builds a data block's output columns: the input table's columns if a table is given, then a
 * string column for the response, then optional reasoning, metadata and prompt string columns as
 * the options enable them. Before each name is added, it is checked without regard to case against
 * every column gathered so far. A clash throws a DataException whose message gives the column's
 * role and the conflicting name. The role labels and the message pattern come from a string table
 * that the static initializer fills.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.DataException;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;

public class OutputColumns {

    private static final String[] STRINGS;

    static {
        // The table has five slots, filled in sequence: the second unpack starts at the count the
        // first one returns.
        String[] strings = new String[5];
        int count = unpack(strings, 0, "", '\t', 50);
        unpack(strings, count, "", '/', 31);
        STRINGS = strings;
    }

    public static List<FieldMeta> buildOutputColumns(DataTable t, DataQnaBlockOptions o) throws DataException {
        List<FieldMeta> columns = new ArrayList<>();
        if (t != null)
            columns.addAll(t.getColumns());

        // The response column is checked and added before the optional ones, so an optional column
        // that reuses the response name also fails its check.
        checkUniqueColumn(columns, Messages.get(STRINGS[2]),o.responseOutputField);
        columns.add(new FieldMeta(o.responseOutputField, DataType2.STRING, ExtendedMetaUtils.nullItem()));

        if (o.includeReasoningInOutput){
            checkUniqueColumn(columns, Messages.get(STRINGS[0]), o.reasoningOutputFieldName);
            columns.add(new FieldMeta(o.reasoningOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
        }

        if (o.includeMetadataInOutput){
            checkUniqueColumn(columns, Messages.get(STRINGS[1]), o.metadataOutputFieldName);
            columns.add(new FieldMeta(o.metadataOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
        }

        if (o.includePromptInOutput){
            checkUniqueColumn(columns, Messages.get(STRINGS[4]), o.promptOutputField);
            columns.add(new FieldMeta(o.promptOutputField, DataType2.STRING, ExtendedMetaUtils.nullItem()));
        }

        return columns;
    }

    private static void checkUniqueColumn(List<FieldMeta> columns, String name, String fieldName) throws DataException {
        // The check uses equalsIgnoreCase, so "Answer" and "answer" count as the same column.
        if (columns.stream().anyMatch(column -> column.name.equalsIgnoreCase(fieldName)))
            throw new DataException(Messages.format(STRINGS[3], name, fieldName));
    }

    /** Unmasks the length-prefixed strings packed in {@code packed} into {@code target}, starting at {@code count}. */
    private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
        // The first segment's length is firstLength, and each later segment is preceded by one
        // char whose code is its length. With firstLength 3, a packed text of three chars, then a
        // char of code 2, then two chars yields two entries and returns count + 2.
        int start = 0;
        int length = firstLength;
        // Returns before any substring call when there is nothing to read.
        if (packed.isEmpty()) return count;
        while (true) {
            target[count++] = unmask(packed.substring(start, start + length), key);
            start += length;
            if (start >= packed.length()) {
                return count;
            }
            length = packed.charAt(start);
            start++;
        }
    }

    private static String unmask(String masked, int key) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            // XOR with key ^ mask(index) undoes itself, so applying it twice restores the input.
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0: return 6;
            case 1: return 124;
            case 2: return 84;
            case 3: return 126;
            case 4: return 103;
            case 5: return 32;
            default: return 96;
        }
    }
}
