/*
 * Picks which columns of a DataTable to output, keeping table order. With no request list it keeps
 * every entry from table.getRows(); otherwise it keeps only those whose name matches a requested
 * name. Each kept column's spec is added to outputs at the same time, so columns and outputs line
 * up index by index until the extra field is appended at the end.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

class ColumnSelector {
  final List<FormattedColumn> columns;
  final List<FieldMeta> outputs;

    ColumnSelector(final List<String> requested, final DataTable table) {
        this.columns = new ArrayList<>();
        this.outputs = new ArrayList<>();
        if (requested == null) {
            for (FormattedColumn column : table.getRows()) {
                this.columns.add(column);
                this.outputs.add(column.getSpec());
            }
        } else {
            // A case-insensitive TreeSet makes "Price" match "price". Duplicate requested names
            // collapse, and requested names absent from the table are skipped without error.
            Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            names.addAll(requested);
            for (FormattedColumn column : table.getRows()) {
                if (names.contains(column.getName())) {
                    this.columns.add(column);
                    this.outputs.add(column.getSpec());
                }
            }
        }
        // Appended after the loop, so on return outputs holds exactly one more entry than columns,
        // and this LONG field is always last.
        this.outputs.add(new FieldMeta(indexColumnName, DataType2.LONG, ExtendedMetaUtils.nullItem()));
    }

    private static final String indexColumnName = decode("");

    // Decodes a string literal stored in encoded form.
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 93;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (25 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
