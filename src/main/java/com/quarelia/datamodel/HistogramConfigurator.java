/*
 * Describes a time-series view setup with a tab name and title taken from the decoded constants
 * table, the TIMESERIES schema, the STANDARD layout, an empty key and no label. configure looks up
 * a date, a text and a number field in the schema. Only when all three exist does it write a daily
 * histogram split, a sum measure and a singleton layer into the view options.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.DatePart2;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.List;

/**
 * Sets up the standard defaults for the time series view, splitting by a daily
 * date histogram.
 */
public class HistogramConfigurator implements Validator<TaskMarker> {
    @Override
    public String getTitle() {
        return constants[1];
    }

    @Override
    public String getTabName() {
        return constants[0];
    }

    @Override
    public Catalog2 getSchema() {
        return Catalog2.TIMESERIES;
    }

    @Override
    public ChartKind getLayout() {
        return ChartKind.STANDARD;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void configure(ExecutionResultHolder resultHolder, List<SchemaField> schema, ViewOptions2 viewOptions, TaskMarker kind) throws OperationException {
        // Each lookup passes both a field type and the name of the matching Columns2 source
        // column. A null result marks that field as absent.
        SchemaField dateField = findByTypeAndName(
                schema,
                FieldType2.DATE,
                Columns2.dateColumn.getSource().name
        );
        final String[] stringTable = getStringTable();
        SchemaField stringField = findByTypeAndName(
                schema,
                FieldType2.TEXT,
                Columns2.stringColumn.getSource().name
        );
        SchemaField yField = findByTypeAndName(
                schema,
                FieldType2.NUMBER,
                Columns2.doubleColumn.getSource().name
        );
        // Every option write comes after this check. A schema missing any of the three fields
        // therefore leaves viewOptions unchanged and raises an OperationException with no message.
        if (dateField != null && stringField != null && yField != null) {
            // HISTOGRAM grouping on DatePart2.DAY with interval 1.0 gives one bucket per day of
            // the date field.
            viewOptions.items.put(
                    ChartOption.split.OPT,
                    new Grouping(dateField.name, GroupingType.HISTOGRAM, DatePart2.DAY, 1.0, dateField.name)
            );
            viewOptions.items.put(
                    ChartOption.measures.OPT,
                    QueryMeasure.fieldMeasure(yField.name, MeasureFunction.SUM)
            );
            viewOptions.items.put(
                    ChartOption.layer.OPT,
                    QueryMeasure.fieldMeasure(stringField.name, MeasureFunction.SINGLETON)
            );
            // The static initializer sets stringTable to a two-element array. This branch
            // therefore runs only after setStringTable(null) has been called.
            if (stringTable == null) {
                Bean.setNames(new String[3]);
            }
        } else {
            throw new OperationException();
        }
    }
    private static final String[] constants;
    private static String[] stringTable;
    public HistogramConfigurator() {
    }
    public static void setStringTable(String[] stringTable) {
        HistogramConfigurator.stringTable = stringTable;
    }
    public static String[] getStringTable() {
        return stringTable;
    }
    static {
        // Holds two decoded strings, read as constants[0] and constants[1]. A third chunk would
        // throw ArrayIndexOutOfBoundsException.
        final String[] decoded = new String[2];
        final String[] initialTable = new String[2];
        int count = 0;
        setStringTable(initialTable);
        // Decodes the length-prefixed chunks of the packed string into the constant table
        final String packed = "";
        final int packedLength = "".length();
        // Length of the first chunk. Each later chunk's length is read from the char just before
        // it in packed.
        char chunkLength = '\u0014';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            // Starting at -1 puts the first chunk at offset 0. On later passes this step skips the
            // length char just read.
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 11;
                        break;
                    }
                    case 1: {
                        mask = 116;
                        break;
                    }
                    case 2: {
                        mask = 40;
                        break;
                    }
                    case 3: {
                        mask = 89;
                        break;
                    }
                    case 4: {
                        mask = 122;
                        break;
                    }
                    case 5: {
                        mask = 82;
                        break;
                    }
                    default: {
                        mask = 69;
                        break;
                    }
                }
                // XOR undoes itself, so applying 121 ^ mask, with the mask cycling by position
                // modulo 7, restores each char.
                chars[pos] = (char) (chars[pos] ^ (121 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // Example: a 5-char chunk at offset 0 moves offset to 5. The char there gives the next
            // length, and the next pass starts at offset 6.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        constants = decoded;
    }
}
