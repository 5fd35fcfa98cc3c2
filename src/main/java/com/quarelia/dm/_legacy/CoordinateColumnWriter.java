/*
 * Flattens geometry rows into per-coordinate calls to the inherited saveValues, each carrying a
 * running row number, an optional part index, x, y, an optional z and the row's extra attribute
 * values. initialize must run first. It stores the target coordinate system, builds unique column
 * names for the extra attributes and registers the input's geometry type with addListener.
 * writeRow then pairs each row's values with those names and walks the row's parts and points.
 * getOptionalFields hands the stored target back to the base class.
 */
package com.quarelia.dm._legacy;

import com.quarelia.OverlayRecordBuilder;
import com.quarelia.CoordinateSystem;
import com.quarelia.GeometryType;
import com.quarelia.FeatureType;
import com.quarelia.RecordStrategy;
import com.quarelia.GeometryRowSink;
import com.quarelia.PointValue;
import com.quarelia.SeriesReaderAll;
import com.quarelia.ItemHolder;
import com.quarelia.RecordList;
import com.quarelia.SeriesBlock;
import com.quarelia.CompositeBlock;
import com.quarelia.StatisticsBlock;
import com.quarelia.RecordItem;
import com.quarelia.RecordReaderBase;
import com.quarelia.PointValueZ;
import com.quarelia.Value;
import com.quarelia.SeriesBase;
import com.quarelia.PolygonShape;
import com.quarelia.StringTable5;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class CoordinateColumnWriter
extends OverlayRecordBuilder
implements GeometryRowSink {

    /**
     * Zero-based counter of non-null rows seen by writeRow; every point of one row shares the same
     * value, and initialize does not reset it.
     */
    private long rowIndex = 0;
    /**
     * Column names for the extra attributes, in the order of the list given to initialize;
     * writeRow needs exactly one value per name, in that same order.
     */
    private List<String> columnNames;
    /**
     * Coordinate system from initialize; it may be null, because a missing target only triggers a
     * message.
     */
    private CoordinateSystem target;
    /**
     * Message texts looked up by index for the size-mismatch error in writeRow and the dialog in
     * reportMissingTarget.
     */
    private static final String[] STRINGS;

    // Decodes the packed message strings
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '.';
        int pos = -1;
        int key = 74;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0011';
            pos = -1;
            key = 72;
            lastBlock = true;
        }
        STRINGS = decoded;
    }

    /**
     * Both settings objects go to the base class; the fields here stay unset until initialize
     * runs.
     */
    public CoordinateColumnWriter(com.quarelia.util.FormatSettings formats, com.quarelia.OverlayParseOptions overlay) {
        super(formats, overlay);
    }

    @Override
    public void initialize(CoordinateSystem target, FeatureType inputReader, List<StringTable5> extraAttributes) {
        this.target = target;

        // A null target does not stop initialization: a message is shown, the field stays null,
        // and the column names are still built.
        if (target == null) {
            reportMissingTarget();
        }

        // Names are compared ignoring case, so Name and NAME count as the same entry in this set.
        Set<String> usedNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        columnNames = new ArrayList<String>();

        for (StringTable5 attr : extraAttributes) {
            String columnName = attr.getName();
            // Each name is sanitized, then made unique against the names taken so far, and the
            // result is recorded so later attributes are checked against it too.
            columnName = sanitizeKey(columnName);
            columnName = uniqueKey(columnName, usedNames);

            columnNames.add(columnName);
            usedNames.add(columnName);
        }

        GeometryType sourceType = inputReader.getGeometryType();
        // Only a non-null geometry type is registered with addListener.
        if (sourceType != null) {
            this.addListener(sourceType);
        }
    }

    /**
     * Localizes three message texts for a dialog: one as the title, and two joined by a space as
     * the body.
     */
    private void reportMissingTarget() {
        com.quarelia.util.Logger2.showMessage(null, com.quarelia.util.Messages.localize(STRINGS[3]),
                com.quarelia.util.Messages.localize(STRINGS[4]) + " " + com.quarelia.util.Messages.localize(STRINGS[2]));
    }

    @Override
    public void writeRow(ItemHolder row, Object[] values) {
        // Values are matched to columns by position, so a count mismatch fails here, with both
        // counts in the message.
        if (values.length != columnNames.size())
            throw new IllegalStateException(
            STRINGS[0] + columnNames.size() + STRINGS[1] + values.length
            );

        // LinkedHashMap keeps the column order from initialize; the same map is passed to every
        // saveValues call for this row.
        LinkedHashMap<String, Object> rowMap = new LinkedHashMap<String, Object>();
        for (int i=0; i<values.length; i++) {
            rowMap.put(columnNames.get(i), values[i]);
        }

        // The instanceof chain takes the first type that matches. A non-null row matching none of
        // them makes no saveValues calls but still advances rowIndex.
        if (row instanceof CompositeBlock) {
            List<? extends Value> rowValueList = ((CompositeBlock)row).getParts();
            for (int itemIndex=0; itemIndex < rowValueList.size(); itemIndex++) {
                Value rowValue = rowValueList.get(itemIndex);

                // A part index is given only when the row has more than one part: three parts give
                // 0, 1 and 2, while a single part gives null.
                Long multiIndex = (rowValueList.size() > 1) ? Long.valueOf(itemIndex) : null;
                for (int i=0; i<rowValue.getCount(); i++) {
                    double x = rowValue.getX(i);
                    double y = rowValue.getY(i);
                    // Parts of this type supply z directly, so all three coordinates are passed.
                    double z = rowValue.getZ(i);
                    saveValues(rowIndex, multiIndex, x, y, z, rowMap);
                }
            }

        } else if (row instanceof RecordReaderBase) {
            RecordReaderBase points = (RecordReaderBase) row;
            List<PolygonShape> points2 = points.getParts();
            for (int itemIndex=0; itemIndex < points2.size(); itemIndex++) {
                PolygonShape points3 = points2.get(itemIndex);

                Long multiIndex = (points2.size() > 1) ? Long.valueOf(itemIndex) : null;
                for (int i=0; i<points3.getCount(); i++) {
                    double x = points3.getX(i);
                    double y = points3.getY(i);
                    // This type has no third coordinate, so null is passed as z.
                    saveValues(rowIndex, multiIndex, x, y, null, rowMap);
                }
            }

        } else if (row instanceof SeriesReaderAll) {
            List<SeriesBlock> groups = ((SeriesReaderAll) row).getItems2();
            for (int itemIndex=0; itemIndex < groups.size(); itemIndex++) {
                SeriesBlock series = groups.get(itemIndex);

                Long multiIndex = (groups.size() > 1) ? Long.valueOf(itemIndex) : null;
                for (int i=0; i<series.getCount(); i++) {
                    double x = series.getX(i);
                    double y = series.getY(i);
                    // Here the third coordinate comes from getValueAt and not from a z getter.
                    double z = series.getValueAt(i);
                    saveValues(rowIndex, multiIndex, x, y, z, rowMap);
                }
            }

        } else if (row instanceof RecordList) {
            RecordList series = (RecordList) row;
            List<RecordItem> series2 = series.getItems2();
            for (int itemIndex=0; itemIndex < series2.size(); itemIndex++) {
                RecordItem series3 = series2.get(itemIndex);

                Long multiIndex = (series2.size() > 1) ? Long.valueOf(itemIndex) : null;
                for (int i=0; i<series3.getCount(); i++) {
                    double x = series3.getX(i);
                    double y = series3.getY(i);
                    saveValues(rowIndex, multiIndex, x, y, null, rowMap);
                }
            }

        } else if (row instanceof StatisticsBlock) {
            // Single-part types from here on always pass a null part index.
            StatisticsBlock rawdata = (StatisticsBlock) row;
            for (int i=0; i<rawdata.getCount(); i++) {
                double x = rawdata.getX(i);
                double y = rawdata.getY(i);
                double z = rawdata.getValueAt(i);
                saveValues(rowIndex, null, x, y, z, rowMap);
            }

        } else if (row instanceof SeriesBase) {
            SeriesBase series = (SeriesBase) row;
            for (int i=0; i<series.getCount(); i++) {
                double x = series.getX(i);
                double y = series.getY(i);
                saveValues(rowIndex, null, x, y, null, rowMap);
            }

        } else if (row instanceof PointValue) {
            PointValue point = (PointValue) row;

            // A point that is also a PointValueZ passes getThird as z; any other point passes
            // null.
            if (point instanceof PointValueZ) {
                PointValueZ cgp = (PointValueZ) point;
                saveValues(rowIndex, null, cgp.getFirst(), cgp.getSecond(), cgp.getThird(), rowMap);

            } else {
                saveValues(rowIndex, null, point.getFirst(), point.getSecond(), null, rowMap);
            }
        }

        // The counter moves only after every point is saved, so all points of the row share one
        // index; a null row matches no branch and leaves the counter unchanged.
        if (row != null) {
            rowIndex++;
        }
    }

    /**
     * Returns the target stored by initialize, which is null before initialize runs or when no
     * target was given.
     */
    @Override
    protected CoordinateSystem getOptionalFields() {
        return target;
    }
}
