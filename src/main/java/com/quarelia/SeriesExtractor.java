/*
 * Turns table rows into point series for a sink. The table is split into one row subset per
 * distinct value of the series column, or kept whole, and each subset may be split again per
 * distinct value of the group column. The x and y values become points in a PolylineList, with a
 * break after each group. Each non-empty list goes to the sink with a series key and, if asked
 * for, per-column attributes. Every row subset made through RowSelection2 is released once used.
 */
package com.quarelia;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.quarelia.util.PathSmoother;
import com.quarelia.util.PolylineList;

public class SeriesExtractor {

    private final DataTable2 table;

    private final String seriesColumn;
    private final String groupColumn;

    private final boolean includeAttributes;

    //
    // computed fields
    // 

    private final int seriesIndex;
    /**
     * Column positions are resolved once in the constructor. They mark the columns left out of
     * attributes, and a series position of -1 gives a null series key.
     */
    private final int groupIndex;
    private final int xIndex;
    private final int yIndex;

    /**
     * Extracts data points per series.
     */

    public SeriesExtractor(
        DataTable2 table,
        String seriesColumn,
        String groupColumn,
        String xfield,
        String yfield,
        boolean includeAttributes) {
        this.table = table;
        this.seriesColumn = seriesColumn;
        this.groupColumn = groupColumn;
        this.includeAttributes = includeAttributes;

        this.seriesIndex = table.getColumnIndex(seriesColumn);
        this.groupIndex = table.getColumnIndex(groupColumn);
        this.xIndex = table.getColumnIndex(xfield);
        this.yIndex = table.getColumnIndex(yfield);
    }

    /**
     * Makes at most one sink call per distinct series value, since empty results are skipped in
     * collectGroup; without a series column the whole table is one series.
     */
    public void collect(ValueSink2 sink, RuntimeConfig config) {

        if (seriesColumn != null) {

            {
                Breakdown breakdown = new Breakdown();
                breakdown.type = ChartType.UNIQUE_VALUES;
                breakdown.field = new FieldRef(seriesColumn);
                PropertyBinding binding = new PropertyBinding(this.table, breakdown, null);
                // The bounds of a unique-values breakdown hold one entry per distinct value, and
                // each entry's node selects the rows with that value.
                ValueHolder list = binding.getBounds();

                for (int i = 0, n = list.size(); i < n; i++) {
                    IndexedItem entry = list.get(i);

                    SelectionTreeNode node = entry.createNode();

                    collectGroup(node, sink, config);
                }
            }

        } else {
            // whole table
            collectGroup(new NoSelection(), sink, config);
        }
    }

    /**
     * node may be NoSelection, in which case it does represent the entire table.
     */

    private void collectGroup(SelectionTreeNode node, ValueSink2 sink, RuntimeConfig config) {

        // Holds the rows of the table that the node selects; this sub-table is released only after
        // attributes, points and the series key have been read from it.
        DataTable2 subTable = RowSelection2.ofBitSet(this.table, node.getAllBits(this.table));

        // Attributes come from the whole series subset, not from single groups.
        Map<String, Object> attrs = includeAttributes
            ? buildAttributes(subTable)
            : Collections.<String, Object>emptyMap();

        PolylineList polyline = new PolylineList();

        if (this.groupColumn != null) {

            Breakdown breakdown = new Breakdown();
            breakdown.type = ChartType.UNIQUE_VALUES;
            breakdown.field = new FieldRef(this.groupColumn);
            PropertyBinding binding = new PropertyBinding(subTable, breakdown, null);
            ValueHolder items = binding.getBounds();

            for (int i = 0; i < items.size(); i++) {
                IndexedItem subGroup = items.get(i);
                SelectionTreeNode subNode = subGroup.createNode();
                DataTable2 subGroupTable = RowSelection2.ofBitSet(subTable, subNode.getAllBits(subTable));

                ValueMapper2 xvm = AccessorFactory.createAccessor(subGroupTable, this.xIndex);
                ValueMapper2 yvm = AccessorFactory.createAccessor(subGroupTable, this.yIndex);

                for (int row = 0; row < subGroupTable.getRowCount(); row++) {
                    addPoint(config, polyline, xvm, yvm, row);
                }
                // Ends the current polyline, so each group's points form their own polyline within
                // the series.
                polyline.breakPolyline();

                subGroupTable.release();
            }

        } else {
            // Without a group column all rows go into one polyline and no break is made.
            ValueMapper2 xvm = AccessorFactory.createAccessor(subTable, this.xIndex);
            ValueMapper2 yvm = AccessorFactory.createAccessor(subTable, this.yIndex);

            for (int row = 0; row < subTable.getRowCount(); row++) {
                addPoint(config, polyline, xvm, yvm, row);
            }
        }

        // Read before the release below, since the key comes from subTable.
        Object seriesKey = readSeriesKey(subTable);

        subTable.release();
        subTable = null;

        if (polyline.getPointCount() > 0) {

            // In debug mode, polylines that are too short after collinear removal are dropped.
            // This can empty the list, hence the second count check.
            if (config.debug) {
                polyline = keepLongSeries(polyline);
            }

            if (polyline.getPointCount() > 0) {
                sink.applyValues(seriesKey, polyline, attrs);
            }
        }
    }

    public void addPoint(RuntimeConfig config, PolylineList polyline, ValueMapper2 xvm, ValueMapper2 yvm, int row) {
        final float x = xvm.getValue(row);
        final float y = yvm.getValue(row);

        // Rows where either value equals -Float.MAX_VALUE count as missing and add no point.
        if (x == -Float.MAX_VALUE || y == -Float.MAX_VALUE) {
            // missing values are skipped
            return;
        }

        Point2D point2D = new Point2D.Float(x, y);

        // With projection enabled, points whose projected x or y is NaN or infinite are also
        // dropped.
        if (config.enabled) {
            point2D = MapProjection.mercatorProject(point2D.getX(), point2D.getY());
            if (Double.isNaN(point2D.getX()) || Double.isNaN(point2D.getY())) {
                return;
            }
            if (Double.isInfinite(point2D.getX()) || Double.isInfinite(point2D.getY())) {
                return;
            }
        }
        polyline.add(0, point2D);
    }

    private Object readSeriesKey(DataTable2 subTable) {
        if (this.seriesIndex == -1) {
            return null;
        }
        // The key is the COLOR_OPTION value over the series column of the subset.
        return SettingRegistry.COLOR_OPTION.getValue(subTable, this.seriesIndex);
    }

    /**
     * Maps the name of every column other than the series, group, x and y columns to a value. With
     * exactly one row, the value is that row's cell; with any other row count, it is the column's
     * COLOR_OPTION value. For example, a one-row subset holding only those four columns plus label
     * yields just label, mapped to its row-0 cell.
     */
    private Map<String, Object> buildAttributes(DataTable2 subTable) {
        AbstractAttribute att = SettingRegistry.COLOR_OPTION;

        Map<String, Object> attrs = new HashMap<String, Object>();

        if (subTable.getRowCount() == 1) {
            for (int col = 0; col < subTable.getColumnCount(); col++) {
                if (isAttributeColumn(col)) {
                    attrs.put(subTable.getColumn(col).getName(), subTable.getValueAt(col, 0));
                }
            }
        } else {
            for (int col = 0; col < subTable.getColumnCount(); col++) {
                if (isAttributeColumn(col)) {
                    attrs.put(subTable.getColumn(col).getName(), att.getValue(subTable, col));
                }
            }
        }

        return attrs;
    }

    private boolean isAttributeColumn(int col) {
        if (col == this.seriesIndex) {
            return false;
        }
        if (col == this.groupIndex) {
            return false;
        }
        if (col == this.xIndex) {
            return false;
        }
        if (col == this.yIndex) {
            return false;
        }
        return true;
    }

    /**
     * Returns a new list of the polylines that still have at least 4 points after removeCollinear;
     * if removal leaves 3 of 5 points, that polyline is dropped. Kept polylines are also written
     * back in place into the input list.
     */
    private PolylineList keepLongSeries(PolylineList polyline) {
        PolylineList p = new PolylineList();
        for (int i = 0; i < polyline.getPolylineCount(); i++) {
            ArrayList<Point2D> points = polyline.getPolyline(i);
            points = PathSmoother.removeCollinear(points);
            if (points.size() >= 4) {
                p.addPolyline(points);
                polyline.setPolyline(i, points);
            }
        }

        return p;
    }
}
