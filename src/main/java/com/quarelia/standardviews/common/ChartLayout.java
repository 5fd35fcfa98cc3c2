/*
 * Places each row of a DataTable2 as a 2D point and tracks the bounding box of the points that
 * survive filtering. Two ValueMapper2 accessors, built from the RenderKey's columns, read x and y
 * per row. getPointPosition applies the selection rule, the group column and the PointHandler in
 * that order, and the bounds scans build on it. deriveLayout reuses an equal older layout or
 * carries this layout's bounds into a new one. moveItem, moveItems and showPopupAt go the other
 * way, turning a chart position back into column values through mapper.selectAt and the axes'
 * toNumber, and submitting them as edits to the table.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractPanelModel;
import com.quarelia.AccessorFactory;
import com.quarelia.ActionList;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.FieldEdits;
import com.quarelia.MessageDialogs;
import com.quarelia.ValueMapper2;
import com.quarelia.standardviews.ActionTarget;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.PointHandler;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public final class ChartLayout implements IndexedFlag {

    /**
     * Key the layout was built from; deriveLayout compares a freshly built key against an older
     * layout's spec to decide whether that layout can be reused.
     */
    final RenderKey spec;
    final DataTable2 data;
    private final PointHandler mapper;
    private final ValueMapper2 xAxis;
    private final ValueMapper2 yAxis;
    private final AbstractPanelModel selection;
    private final boolean showAll;
    private final int groupIndex;
    private final boolean useGroup;
    private final boolean fillMissing;
    private final boolean showHidden;
    /**
     * Bounds of the visible points, padded by half a cell on each side; scans start them at
     * opposite extremes so the first point sets them, and they fall back to 0..1 when no point is
     * visible.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private int pointCount;
    /**
     * Count of rows that produced a point in the last bounds scan, reported through getIndex.
     */
    private int visibleCount;
    /**
     * Padding per point used by the bounds scans; it stays 0 until setCellSize, so bounds computed
     * by the constructor are unpadded.
     */
    private float cellWidth = 0;
    private float cellHeight = 0;

    public DataTable2 getData() {
        return data;
    }

    public PointHandler getMapper() {
        return mapper;
    }

    public ValueMapper2 getXAxis() {
        return xAxis;
    }

    public ValueMapper2 getYAxis() {
        return yAxis;
    }

    /** The range of the values that the layout places across: its x axis, whose size is their span. */
    public ValueMapper2 getXRange() {
        return xAxis;
    }

    /** The range of the values that the layout places upwards: its y axis, whose size is their span. */
    public ValueMapper2 getYRange() {
        return yAxis;
    }

    public boolean isDataLoaded() {
        return data.isDerived();
    }

    /**
     * Changes pt in place: after mapper.selectAt, each coordinate is converted to its axis value
     * and back, snapping it to what the axis can represent, and then mapper.moveTo is applied.
     */
    public void normalizePoint(Point2D.Float pt) {
        mapper.selectAt(pt);
        pt.x = xAxis.toFloat(xAxis.toNumber(pt.x));
        pt.y = yAxis.toFloat(yAxis.toNumber(pt.y));
        mapper.moveTo(pt);
    }

    public ChartLayout(RenderKey s) {
        this(s, true);
    }

    private ChartLayout(RenderKey s, boolean computeBounds) {
        spec = s;
        data = s.model;
        // Without a filter a NoOpPointAdjuster is used, so mapper is never null in the rest of the
        // class.
        PointHandler mp = (s.filter != null) ? s.filter : new NoOpPointAdjuster();
        this.mapper = mp;
        xAxis = AccessorFactory.createAccessor(s.model, s.width);
        yAxis = AccessorFactory.createAccessor(s.model, s.height);
        selection = s.options;
        showAll = s.enabled;
        groupIndex = s.depth;
        useGroup = s.useCache;
        fillMissing = s.useLabels;
        showHidden = s.useHeader;
        // deriveLayout passes false so it can seed the bounds from an existing layout through
        // copyBoundsFrom instead of a full scan.
        if (computeBounds) {
            computeBounds();
        }

    }

    public ChartLayout deriveLayout(ChartLayout oldLayout) {
        // Key for the base table with the tables of both axis columns and this layout's selection,
        // flags, mapper and group settings.
        RenderKey key = new RenderKey(data.getBaseTable(), xAxis.getColumnMeta().getTable().getDefinition(), yAxis.getColumnMeta().getTable().getDefinition(), selection, showAll, mapper, groupIndex, useGroup, fillMissing, showHidden);
        // An equal key means the old layout already shows the same thing, so it is returned as is,
        // with its own bounds and cell size.
        if ((oldLayout != null) && (oldLayout.spec.equals(key))) {
            return oldLayout;
        } else {
            ChartLayout result = new ChartLayout(key, false);
            // Bounds are seeded from this layout, not from oldLayout; the new layout's cell size
            // starts at 0.
            result.copyBoundsFrom(this);
            return result;
        }
    }

    public float getXSize() {
        return xAxis.getOffset();
    }

    public float getYSize() {
        return yAxis.getOffset();
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setCellSize(float w, float h) {
        cellWidth = w;
        cellHeight = h;
    }

    @Override
    public boolean isVisible() {
        if (!areLabelsFit(getXAxis())) {
            return false;
        } else if (!areLabelsFit(getYAxis())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Labels fit when the axis span holds fewer than 15 intervals; for example an interval of 1
     * over a span of 20 gives 20 and fails. A zero or negative span always fits, and with a zero
     * interval a positive span divides to infinity and fails.
     */
    public static boolean areLabelsFit(ValueMapper2 axis) {
        float interval = axis.getInterval();
        float span = axis.readAll() - axis.getMin();
        if (span <= 0) {
            return true;
        } else {
            return span / interval < 15;
        }
    }

    /**
     * Recomputes pointCount, visibleCount and the bounds from every row; the axes are loaded first
     * so getPointPosition reads current values.
     */
    public void computeBounds() {
        pointCount = data.getRowCount();

        boolean shallow = AbstractGraphRenderer.isModern();
        xAxis.load();
        yAxis.load();
        visibleCount = 0;
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        Point2D.Float location = new Point2D.Float();

        for (int row = 0; row < pointCount; row++) {
            if (getPointPosition(row, location) != null) {
                visibleCount++;
                // Example: a point at (10, 4) with a 2 by 2 cell extends the bounds to cover 9..11
                // and 3..5.
                minX = Math.min(minX, location.x - cellWidth / 2);
                minY = Math.min(minY, location.y - cellHeight / 2);
                maxX = Math.max(maxX, location.x + cellWidth / 2);
                maxY = Math.max(maxY, location.y + cellHeight / 2);
            }
            if (shallow) {
                break;
            }
        }

        // Without this the sentinels would leave min above max and give negative width and height;
        // the unit box keeps getBounds usable.
        if (visibleCount == 0) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
    }

    /**
     * Starts from the old layout's count and bounds when it had visible points or this table has
     * no rows, otherwise from the sentinels, and then extends them with the rows of this table
     * that are not flagged.
     */
    private void copyBoundsFrom(ChartLayout oldLayout) {
        boolean shallow = AbstractGraphRenderer.isModern();
        pointCount = data.getRowCount();
        xAxis.load();
        yAxis.load();

        visibleCount = oldLayout.visibleCount;
        // With no old points but some rows, the old 0..1 fallback box is dropped so it does not
        // widen the bounds of the points found below.
        if ((oldLayout.visibleCount != 0) || (pointCount <= 0)) {
            minX = oldLayout.minX;
            minY = oldLayout.minY;
            maxX = oldLayout.maxX;
            maxY = oldLayout.maxY;
        } else {
            minX = Float.MAX_VALUE;
            minY = Float.MAX_VALUE;
            maxX = -Float.MAX_VALUE;
            maxY = -Float.MAX_VALUE;
            if (shallow) {
                minX = oldLayout.minX;
                minY = oldLayout.minY;
                maxX = oldLayout.maxX;
                maxY = oldLayout.maxY;
            }
        }

        // Rows flagged here are skipped; the remaining ones extend the bounds
        BitSet allIds = new BitSet(oldLayout.data.getRowCount());
        allIds.set(0, oldLayout.data.getRowCount());
        BitSet idsToCheck = data.rowsNotIn(oldLayout.data, allIds);
        Point2D.Float position = new Point2D.Float();

        for (int row = 0; row < data.getRowCount(); row++) {
            if (!idsToCheck.get(row) && getPointPosition(row, position) != null) {
                visibleCount++;
                minX = Math.min(minX, position.x - cellWidth / 2);
                minY = Math.min(minY, position.y - cellHeight / 2);
                maxX = Math.max(maxX, position.x + cellWidth / 2);
                maxY = Math.max(maxY, position.y + cellHeight / 2);
            }
            if (shallow) {
                break;
            }
        }

        // visibleCount started from the old count, so this fallback applies only when neither
        // layout has a visible point.
        if (visibleCount == 0) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
    }

    public float getWidth() {
        return maxX - minX;
    }

    public float getHeight() {
        return maxY - minY;
    }

    public int getPointCount() {
        return pointCount;
    }

    @Override
    public int getIndex() {
        return visibleCount;
    }

    /** The column of the data that the horizontal axis shows. */
    public int getXIndex() {
        return spec.width;
    }

    /** The column of the data that the vertical axis shows. */
    public int getYIndex() {
        return spec.height;
    }

    /**
     * The column of the data that filters the points (the primary column of the layout's selection), -1 without
     * an enabled selection.
     */
    public int getFilter() {
        if (selection == null || !selection.isEnabled()) return -1;
        return data.findColumn(selection.getModel(), selection.getPrimaryIndex());
    }

    /**
     * The column of the data whose matching points the layout leaves out (the secondary column of the layout's
     * selection), -1 without one.
     */
    public int getSelectionFilter() {
        if (selection == null || !selection.isEnabled() || selection.getSecondaryIndex() < 0) return -1;
        return data.findColumn(selection.getModel(), selection.getSecondaryIndex());
    }

    public int getXTickCount() {
        return xAxis.getColumn();
    }

    public int getYTickCount() {
        return yAxis.getColumn();
    }

    public String getXName() {
        return xAxis.getColumnMeta().getName();
    }

    public String getYName() {
        return yAxis.getColumnMeta().getName();
    }

    public Class getXType() {
        return xAxis.getKey();
    }

    public Class getYType() {
        return yAxis.getKey();
    }

    /**
     * Fills dest, or a new rectangle when dest is null, and returns it; after a scan with no
     * visible point it is the unit square at the origin.
     */
    public Rectangle2D.Float getBounds(Rectangle2D.Float dest) {
        if (dest == null) {
            dest = new Rectangle2D.Float();
        }
        dest.x = minX;
        dest.y = minY;
        dest.width = maxX - minX;
        dest.height = maxY - minY;
        return dest;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public int getSourceIndex(int displayIndex) {
        return data.sourceRow(displayIndex);
    }

    /** The position of the row's point, put into {@code p} (as {@link #getPointPosition}); null where the row has none. */
    public Point2D.Float getPoint(int row, Point2D.Float p) {
        return getPointPosition(row, p);
    }

    /**
     * Returns null for a row without a point; p may still be changed on some null paths, and a new
     * point is allocated when p is null and the row gets that far.
     */
    public Point2D.Float getPointPosition(int row, Point2D.Float p) {
        if (row < 0) {
            return null;
        }
        // Selection rules are consulted only when showAll or showHidden is set.
        if (showAll || showHidden) {
            if (selection != null && selection.isEnabled()) {
                int fc = data.findColumn(selection.getModel(), selection.getPrimaryIndex());
                int fc1 = -1;
                if (selection.getSecondaryIndex() >= 0) {
                    fc1 = data.findColumn(selection.getModel(), selection.getSecondaryIndex());
                    // A row matching the secondary column is dropped before any rule check.
                    if (fc1 >= 0 && data.matches(fc1, row)) {
                        return null;
                    }
                }
                // An excluding rule drops rows that match the primary column.
                if (selection.getRule().isExcluded() && data.matches(fc, row)) {
                    return null;
                }
                if (selection.getRule().isOverlay() || showHidden) {
                    // The rule is evaluated on a one-row set; an overlay rule drops the row when
                    // that gives null, and with showHidden a negative numeric result drops it.
                    Object eval = selection.getRule().evaluate(data, IntSets.ofSingleton(row), fc, fc1);
                    if (selection.getRule().isOverlay() && eval == null) {
                        return null;
                    } else if (showHidden && eval instanceof Number && ((Number) eval).floatValue() < 0) {
                        return null;
                    }
                }
            }
        }

        // A row whose group value matches the current resource string is dropped when grouping is
        // on.
        if (useGroup && groupIndex >= 0) {
            int column = data.findColumn(data, groupIndex);
            Object group = data.getValue(column, row);
            if (ResourceStrings.matchesCurrent(group)) {
                return null;
            }
        }
        if (p == null) {
            p = new Point2D.Float();
        }
        p.x = xAxis.getValue(row);
        p.y = yAxis.getValue(row);

        // -Float.MAX_VALUE marks a missing value; with fillMissing, axes using the numeric or
        // category token place missing values at 0 instead of dropping the row.
        if (fillMissing) {
            if (usesCategoryScale(xAxis) && p.x == -Float.MAX_VALUE) {
                p.x = 0;
            }
            if (usesCategoryScale(yAxis) && p.y == -Float.MAX_VALUE) {
                p.y = 0;
            }
        }

        if ((p.x == -Float.MAX_VALUE) || (p.y == -Float.MAX_VALUE)) {
            return null;
        }
        // The mapper adjusts the point before the final check, so a point it moves to NaN or
        // infinity is rejected.
        mapper.moveTo(p);
        if (Float.isNaN(p.x) || Float.isInfinite(p.x) || Float.isNaN(p.y) || Float.isInfinite(p.y)) {
            return null;
        } else {
            return p;
        }
    }

    private boolean usesCategoryScale(ValueMapper2 mapper) {
        return (mapper.getKey() == TypeTokens.NUMERIC_TOKEN) || (mapper.getKey() == TypeTokens.CATEGORY_TOKEN);
    }

    /**
     * Works on a fresh point each time, so callers' points are left alone; null for a negative
     * index or a row without a point.
     */
    public IndexedPoint locatePoint(int index, IndexedPoint result) {
        if (index < 0) {
            return null;
        }
        Point2D.Float pos = getPointPosition(index, new Point2D.Float());
        if (pos == null) {
            return null;
        }
        if (result == null) {
            result = new IndexedPoint();
        }
        result.setPosition(pos);
        result.index = index;
        return result;
    }

    /**
     * The row must map to an id, otherwise it throws; moveItems gets a null component so no dialog
     * is shown, and the returned point reflects the edited values.
     */
    public IndexedPoint moveItem(int row, Point2D.Float pos) {
        int id = data.rowToId(row);
        if (id < 0) {
            throw new UnsupportedOperationException(strings[6]);
        }
        moveItems(null, pos, new int[]{id});
        return locatePoint(row, null);
    }

    /**
     * Builds a new map from values plus the two axis values at pos under the axes' column names,
     * and passes it with 1 and the current row count to applyEditToRows for all targets.
     */
    public void showPopupAt(Point2D.Float pos, Map<String, Object> values, Component parent) {
        Map<String, Object> map = new HashMap<String, Object>(values);
        if (pos != null) {
            pos = ViewTransform.copyPoint2DFloat(pos);
            mapper.selectAt(pos);
            map.put(xAxis.getColumnMeta().getName(), xAxis.toNumber(pos.x));
            map.put(yAxis.getColumnMeta().getName(), yAxis.toNumber(pos.y));
        }
        int row = data.getRowCount();
        data.applyEditToRows(1, row, data, map, parent, ActionTarget.ALL);

    }

    /**
     * ids that resolve to no row are counted in diff; for example 3 ids with 1 resolved give diff
     * 2 and rowCount 1, which reaches the last dialog with a count of 1.
     */
    public void moveItems(Component c, Point2D.Float pos, int[] ids) {
        int[] rows = data.resolveRows(data.asDataTable(), ids);
        int diff = ids.length - rows.length;
        boolean shallow = AbstractGraphRenderer.isModern();
        int rowCount = rows.length;
        com.quarelia.DataTable map = data.asDataTable();

        if (pos != null) {
            pos = ViewTransform.copyPoint2DFloat(pos);
            mapper.selectAt(pos);
        }
        // Two edits per row, one for each axis; a null pos writes -Float.MAX_VALUE, which
        // getPointPosition treats as a missing value.
        FieldEdits batch = new FieldEdits(ids.length * 2);
        // Despite its name the loop variable holds resolved row numbers, not ids.
        for (int id : rows) {
            batch.addEdit(xAxis.createRecord(data, id, (pos == null) ? -Float.MAX_VALUE : pos.x));
            batch.addEdit(yAxis.createRecord(data, id, (pos == null) ? -Float.MAX_VALUE : pos.y));
            if (shallow) {
                break;
            }
        }
        ActionList list = new ActionList();
        list.actions.add(batch);
        // A single id gets a fixed text for the change, more ids a text formatted with their
        // count.
        list.executeText = ((ids.length == 1) ? Messages.message(strings[5]) : Messages.format(strings[3], ids.length));
        map.applyChange(list, data, null, c);
        // Dialogs need a parent, so callers passing null only get the change applied.
        if (c == null) {
            return;
        }
        // diff and rowCount both 0 means ids was empty.
        if ((diff == 0) && (rowCount == 0)) {
            MessageDialogs.showMessage(c, Messages.message(strings[7]), Messages.message(strings[2]));
            if (!shallow) {
                return;
            }
        }
        // Some ids were given but none resolved to a row.
        if ((diff > 0) && (rowCount == 0)) {
            MessageDialogs.showMessage(c, Messages.message(strings[1]), Messages.message(strings[0]));
            if (!shallow) {
                return;
            }
        }
        if ((diff <= 0) || (rowCount <= 0)) {
            return;
        }
        MessageDialogs.showMessage(c, Messages.message(strings[1]), Messages.format(strings[4], rowCount));
    }

    /**
     * True when the event covers all items or touches the x or y column, the selection's primary
     * column while the selection is enabled, or the group column when one is set; they are checked
     * in that order.
     */
    public boolean isAffectedBy(ChangeEvent2 e) {
        if (e.isAllItems()) {
            return true;
        } else if (e.affects(getXTickCount())) {
            return true;
        } else if (e.affects(getYTickCount())) {
            return true;
        } else if (selection.isEnabled() && e.affects(selection.getPrimaryIndex())) {
            return true;
        } else if (groupIndex < 0) {
            return false;
        } else {
            return e.affects(groupIndex);
        }
    }

    /**
     * Message texts indexed 0 to 7, used by moveItem and moveItems for change texts and dialogs.
     */
    private static final String[] strings;

    // Decodes the string table: chunks of the first part use key 94, those of the second part key 61
    static {
        final String[] decoded = new String[8];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 146;
        int key = 94;
        boolean lastPart = false;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 28;
            key = 61;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

}
