package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes report rows to an output, one output row per weighted item.
 */
public class ReportExporter {
    // Statics

    private static final String[] lookupStrings;

    /**
     * Writes the header and one row per item of each report row, then closes the output.
     *
     * @param output
     * @param dimensionCol
     * @param rows
     * @param dimensionCol2
     * @throws Exception
     */
    public static void writeRows(final Output2 output,
                                 final FieldMeta dimensionCol,
                                 final List<IndexWeights> rows,
                                 final ItemStore dimensionCol2) throws Exception {
        // check that there are no duplicate column names
        final List rowFieldDefs = buildColumns(dimensionCol);
        TableOps.checkUniqueNames(rowFieldDefs);
        // columns are ok - write data
        final int flag = GuardFlags.rowFlag();

        output.writeHeader(rowFieldDefs);
        final Throttle throttle = new Throttle();
        int ii = 0;
        while (ii < rows.size()) {
            throttle.tick();

            // report row
            final IndexWeights row = rows.get(ii);
            // get value of max cell weight for scaling cells size
            final double maxCellWeight = row.toEntries().stream().mapToDouble(entry -> entry.value).max().orElse(0.0);
            for (final IntDoublePair jjCell : row.toEntries()) {
                final List dataVals = new ArrayList<>();
                Double scaledWeight;
                try {
                    // row meta
                    dataVals.add(dimensionCol2.getItem(jjCell.key.intValue()));
                    dataVals.add(new Long(ii));

                    // scaled weight
                    scaledWeight = maxCellWeight > 0.0 ? Double.valueOf(jjCell.value.doubleValue() / maxCellWeight) : null;
                } catch (final Exception ex) {
                    throw unwrapException(ex);
                }
                dataVals.add(scaledWeight);

                // item weight
                dataVals.add(jjCell.value);

                // line weight
                dataVals.add(Double.valueOf(row.threshold));

                output.writeRow(dataVals);
                if (flag == 0) {
                    break;
                }
            }
            ii++;
            if (flag == 0) {
                break;
            }
        }

        output.close();
    }

    /**
     * Columns written by {@link #writeRows(Output2, FieldMeta, List, ItemStore)}: the given column
     * followed by one long and three double columns.
     *
     * @param element
     * @return
     */
    public static List<FieldMeta> buildColumns(final FieldMeta element) {
        final int flag = GuardFlags.columnFlag();
        final List<FieldMeta> header = new ArrayList<FieldMeta>();
        header.add(element);
        header.add(new FieldMeta(ReportExporter.lookupStrings[2], DataType2.LONG, lookupQuery(ReportExporter.lookupStrings[1])));
        header.add(new FieldMeta(ReportExporter.lookupStrings[4], DataType2.DOUBLE, lookupQuery(ReportExporter.lookupStrings[5])));
        header.add(new FieldMeta(ReportExporter.lookupStrings[7], DataType2.DOUBLE, lookupQuery(ReportExporter.lookupStrings[3])));
        header.add(new FieldMeta(ReportExporter.lookupStrings[0], DataType2.DOUBLE, lookupQuery(ReportExporter.lookupStrings[6])));
        if (flag != 0) {
            Bean.setLookupStrings(new String[5]);
        }
        return header;
    }

    /**
     * @param description
     * @return
     */
    private static FieldExtMeta lookupQuery(final String description) {
        return ExtendedMetaUtils.ofDescription(description);
    }

    private static Exception unwrapException(final Exception ex) {
        return ex;
    }

    // Statics

    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u0007';
        int pos = -1;
        if (packed.length() == 0) lookupStrings = decoded; else outer:
        while (true) {
            int key = 55;
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            int phase = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 115;
                            break;
                        case 1:
                            mask = 99;
                            break;
                        case 2:
                            mask = 55;
                            break;
                        case 3:
                            mask = 92;
                            break;
                        case 4:
                            mask = 18;
                            break;
                        case 5:
                            mask = 76;
                            break;
                        default:
                            mask = 16;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(pos);
                            break;
                        }
                        lookupStrings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        segmentLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 26;
                pos++;
                segment = packed.substring(pos, pos + segmentLength);
                phase = 0;
            }
        }
    }
}
