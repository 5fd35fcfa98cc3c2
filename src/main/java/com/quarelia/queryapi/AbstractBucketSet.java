/*
 * Exposes a grid of values whose columns are the given fields, built from one TypedValue per field
 * that subclasses create. init() must run exactly once before cell() is called. It walks the
 * fields in order, picks a plain or histogram cell for each, and hands each factory the running
 * offset of its first underlying column. The offsets must add up to the subclass's getCellCount(),
 * so a disagreement between the fields and the source's columns fails at init rather than at read
 * time.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBucketSet<T extends TableQuery2> implements ValueGrid {

    private final FieldList fields;
    /**
     * Null until init(); both init() and cell() test this to enforce the call order.
     */
    private List<TypedValue> cells;

    protected AbstractBucketSet(FieldList fields) {
        this.fields = fields;
    }

    public void init() {
        if (cells != null) {
            throw new IllegalStateException(messages[4]);
        }
        this.cells = buildCells(fields);
    }

    /**
     * Gets the number of cells for all buckets.
     */
    protected abstract int getCellCount();

    /**
     * Creates a new cell for the given field.
     */
    protected abstract TypedValue createCell(Column2 field, int cellIndex);

    protected abstract TypedValue createHistogramCell(Column2 field, Grouping grouping, int cellIndex);

    @Override
    public final Object cell(int row, int col) {
        if (cells == null) {
            throw new IllegalStateException(messages[3]);
        }
        // The row index selects an entry of the per-field cell list, and the column index is
        // passed to that entry's getValue.
        return cells.get(row).getValue(col);
    }

    @Override
    public final int columnCount() {
        return fields.size();
    }


    /**
     * Each field claims arity() consecutive source columns starting at cellIndex; for fields of
     * arity 1, 2 and 1 the offsets passed are 0, 1 and 3, and the final total of 4 must equal
     * getCellCount().
     */
    private List<TypedValue> buildCells(FieldList target) {
        int flag = TypedValue.getMode();
        List<TypedValue> result = new ArrayList<>();
        int cellIndex = 0;
        for (Column2 field : target) {
            TypedValue cell;
            // Only fields with a histogram type consult their grouping spec; every other field
            // gets a plain cell.
            if (field.hasHistogramType()) {
                // Grouped fields get a cell matching their grouping type
                cell = createCellFor(field, field.getHistogramSpec(), cellIndex);
                if (flag != 0) {
                    cell = createCell(field, cellIndex);
                }
            } else {
                cell = createCell(field, cellIndex);
            }
            result.add(cell);
            cellIndex += cell.arity();
            if (flag != 0) {
                break;
            }
        }
        // Both totals go into the message so a layout mismatch can be traced.
        if (cellIndex != getCellCount()) {
            throw new IllegalStateException(messages[0] + getCellCount() + messages[1] + cellIndex);
        }
        int fieldCount = target.size();
        if (result.size() != fieldCount) {
            throw new IllegalStateException(messages[2] + fieldCount + messages[6] + result.size());
        }
        return result;
    }

    /**
     * Unique-value groupings fall back to a plain cell, histogram groupings get a histogram cell,
     * and any other grouping type is rejected.
     */
    private final TypedValue createCellFor(Column2 field, Grouping grouping, int i) {
        if (grouping.type == GroupingType.UNIQUE_VALUES) {
            return createCell(field, i);
        }
        if (grouping.type == GroupingType.HISTOGRAM) {
            return createHistogramCell(field, grouping, i);
        }
        throw new IllegalStateException(messages[5] + grouping.type);
    }
    private static final String[] messages;

    // Decodes the packed string tables
    static {
        String[] strings = new String[7];
        int count = unpack(strings, 0, "", '#', 104);
        unpack(strings, count, "", '\u0017', 92);
        messages = strings;
    }

    private static int unpack(String[] target, int count, String packed, char firstLength, int base) {
        int packedLength = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (base ^ keyAt(j)));
            }
            target[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 116;
            case 1:
                return 127;
            case 2:
                return 72;
            case 3:
                return 56;
            case 4:
                return 27;
            case 5:
                return 91;
            default:
                return 63;
        }
    }
}
