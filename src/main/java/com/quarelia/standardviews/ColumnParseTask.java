/*
 * Walks a selected block of table cells column by column and builds cell text with the range's
 * affix added before or after it. It then tries to parse that text back with the column's Format.
 * Text for a column goes into displayValues under the column name. The parsed values go into
 * parsedValues only while the column's cells parse and format back to the identical text. Model
 * indexes of columns that fail this round trip are appended to columnCallback. The caller supplies
 * both maps and the list, and the task fills them in place.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.Errors;
import com.quarelia.util.IntList;
import com.quarelia.util.TypeTokens;

import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;

class ColumnParseTask extends BaseTask3 {
    final boolean prefixed;
    final IntList columnCallback;
    final CellSelection range;
    final HashMap parsedValues;
    final HashMap displayValues;

    ColumnParseTask(CellSelection range, boolean prefixed, HashMap displayValues, HashMap parsedValues, IntList columnCallback) {
        this.range = range;
        this.prefixed = prefixed;
        this.displayValues = displayValues;
        this.parsedValues = parsedValues;
        this.columnCallback = columnCallback;
    }

    @Override
    public void run() {
        int staticclick = ActionTarget.getFlag();
        int columnViewIndex = this.range.firstColumn;
        while (columnViewIndex <= this.range.lastColumn) {
            // View and model column indexes differ when columns are reordered; every data and name
            // lookup below uses the model index.
            int n = this.range.table.convertColumnIndexToModel(columnViewIndex);
            Format format = null;
            // A column without a type gets no Format, and its cell text is kept as plain strings.
            if (this.range.model.getColumnType(n) != TypeTokens.NO_TYPE) {
                format = this.range.model.getColumn(n).getFormat();
            }
            // Stays true only while the column's parsed cells round-trip; once it is false, later
            // cells of the column are not parsed.
            boolean product = true;
            ArrayList arrayList = new ArrayList();
            ArrayList list = new ArrayList();
            int rowViewIndex = this.range.firstRow;
            while (rowViewIndex <= this.range.lastRow) {
                Errors.enforceNoStall();
                // A negative model row means the view row has no model row; such rows add nothing
                // to either list.
                int modelRow = this.range.table.sorter.convertRowIndexToModel(rowViewIndex);
                cell: {
                    if (modelRow >= 0) {
                        String valueAt = this.range.model.getStringValue(n, modelRow, false);
                        if (valueAt == null) {
                            // Null cell text counts as empty, so the affix alone becomes the
                            // value; with affix "%" and prefixed false the value is "%".
                            valueAt = "";
                        }
                        valueAt = this.prefixed ? this.range.affix + valueAt : valueAt + this.range.affix;
                        arrayList.add(valueAt);
                        if (format == null) {
                            list.add(valueAt);
                            if (staticclick == 0) break cell;
                        }
                        if (product) {
                            ParsePosition parsePosition = new ParsePosition(0);
                            Object parsedObject = format.parseObject(valueAt, parsePosition);
                            // Parsing must succeed and consume the whole text; for a number
                            // format, "12x" stops at index 2, which is below length 3, so the
                            // column fails.
                            if (parsePosition.getErrorIndex() >= 0 || parsePosition.getIndex() < valueAt.length()) {
                                product = false;
                                if (staticclick == 0) break cell;
                            }
                            // Round-trip check: a format may parse "1.50" to 1.5 and format it
                            // back as "1.5", which differs, so the column fails even though
                            // parsing worked.
                            if (format.format(parsedObject).equals(valueAt)) {
                                list.add(parsedObject);
                            } else {
                                product = false;
                                if (staticclick != 0) {
                                    list.add(parsedObject);
                                }
                            }
                        }
                    }
                }
                ++rowViewIndex;
                if (staticclick != 0) break;
            }
            // Display strings are stored whether or not parsing succeeded; a later column with the
            // same name replaces the earlier map entry.
            this.displayValues.put(this.range.model.getColumnName(n), arrayList);
            if (product) {
                this.parsedValues.put(this.range.model.getColumnName(n), list);
                if (staticclick != 0) {
                    this.columnCallback.add(n);
                }
            } else {
                this.columnCallback.add(n);
            }
            ++columnViewIndex;
            if (staticclick != 0) return;
        }
    }
}
