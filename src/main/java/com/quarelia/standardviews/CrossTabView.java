/*
 * Lays out a cross tabulation as a grid whose column and row axes are two AbstractDataset
 * instances, and builds each grid cell lazily on first request. The cell's type depends on whether
 * the two axis items behind it are ready, and cells are held in a map of soft references keyed by
 * position, so the collector may drop them and they are rebuilt on demand. initialize must run
 * before any cell lookup: it loads both axes, may shrink them to fit an estimated memory budget,
 * indexes them, creates the cell cache and calls setReversed. setReversed sorts and links the axes
 * and recomputes the value ranges. The ranges are a global minimum and maximum over circle cells
 * (ChartDefaults) and triangle cells (DualAxisTable), plus one range per axis item.
 */
package com.quarelia.standardviews;

import com.quarelia.CanonicalCache;
import com.quarelia.DataTable2;
import com.quarelia.RuntimeEnv;
import com.quarelia.ViewSettings;
import com.quarelia.datamodel.SourceRecord;
import com.quarelia.bean.Bean;
import com.quarelia.util.JvmMemory;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ObjectMap;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SoftRefCache;
import com.quarelia.util.ThreadLocalFormat;

import java.awt.Point;
import java.lang.ref.SoftReference;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.Comparator;
import java.util.Date;

public class CrossTabView {

    public static final boolean DEBUG = false;

    /**
     * Replaced with a new CanonicalCache on every initialize.
     */
    public CanonicalCache canonicalCache;

    public ThreadLocalFormat<NumberFormat> valueFormat;

    public ThreadLocalFormat<NumberFormat> labelFormat;

    /**
     * Supplies the record size used in initialize's memory estimate, and the data set whose filter
     * setReversed applies to get visibleRows.
     */
    public DataTable2 context;

    /** The data table whose arrays the axes read their items from. */
    public DataTable2 chart;

    /**
     * Only when this is true, and the memory check of ViewSettings is enabled, does initialize
     * estimate memory and possibly lower cellLimit.
     */
    public boolean cachingEnabled;

    /** What a difference row shows: the difference, the percentage or both (the names of EvaluatorRegistry.BOTH, DIFFERENCE, PERCENTAGE). */
    public String metric = EvaluatorRegistry.BOTH.getName();

    /** The formats of a difference row's ratio and percentage; none until set (the row then writes the plain value). */
    public ThreadLocalFormat<NumberFormat> ratioFormat;

    public ThreadLocalFormat<NumberFormat> pcFormat;

    /** The formatter of a difference row's values, as the field {@link #fieldIndex} of {@link #dataSource} writes them; none until set. */
    public FieldFormatter formatter;

    public DataTable2 dataSource;

    public int fieldIndex = -1;

    /**
     * Cleared in the static initializer and replaced with a three-element array in initialize when
     * Bean has no registry instance; while it is non-null, the loops in this class stop after
     * their first pass and getCell's readiness branches do not return early.
     */
    private static String[] sharedStrings;

    static {
        // Fills messages with the eight strings that make up getCell's bounds message and dump's
        // output.
        CrossTabView.setSharedStrings(null);
        final String[] strings = new String[8];
        int cursor = 0;
        String encoded = "";
        int length = encoded.length();
        int segmentSize = 2;
        int indexTracker = -1;
        int key = 95;
        int mode = -1;
        if (length == 0) {
            messages = strings;
        } else {
            ++indexTracker;
            String segment = encoded.substring(indexTracker, indexTracker + segmentSize);
            // Decodes the message table: every segment is XORed with its batch key and a seven-step mask,
            // and the length of each following segment is stored in the character after the previous one.
            while (true) {
                final char[] source = segment.toCharArray();
                final int limit = source.length;
                int index = 0;
                do {
                    final int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 73;
                            break;
                        case 1:
                            mask = 118;
                            break;
                        case 2:
                            mask = 108;
                            break;
                        case 3:
                            mask = 7;
                            break;
                        case 4:
                            mask = 35;
                            break;
                        case 5:
                            mask = 82;
                            break;
                        default:
                            mask = 12;
                            break;
                    }
                    source[index] = (char) (source[index] ^ (key ^ mask));
                    ++index;
                } while (index < limit);
                final String interned = new String(source).intern();
                strings[cursor++] = interned;
                indexTracker += segmentSize;
                if (indexTracker < length) {
                    segmentSize = encoded.charAt(indexTracker);
                } else if (mode == 0) {
                    messages = strings;
                    break;
                } else {
                    encoded = "";
                    length = encoded.length();
                    segmentSize = 3;
                    indexTracker = -1;
                    key = 29;
                    mode = 0;
                }
                ++indexTracker;
                segment = encoded.substring(indexTracker, indexTracker + segmentSize);
            }
        }
    }

    public static String[] getSharedStrings() {
        return CrossTabView.sharedStrings;
    }

    public static void setSharedStrings(final String[] sharedStrings) {
        CrossTabView.sharedStrings = sharedStrings;
    }

    public CrossTabView() {
    }

    /**
     * The true argument marks the column axis; rowAxis below passes false.
     */
    public final AbstractDataset columnAxis = new AbstractDataset(this, true);

    public final AbstractDataset rowAxis = new AbstractDataset(this, false);

    /** Applied to the renderer that each cell creates ({@link GridCell#getRenderer}); the renderer as created until set. */
    public java.util.function.UnaryOperator<com.quarelia.AbstractCachedBitSet> theme = java.util.function.UnaryOperator.identity();

    public AbstractDataset getAxis(final boolean isColumn) {
        return isColumn ? this.columnAxis : this.rowAxis;
    }

    /**
     * True when either axis has its valid flag set.
     */
    public boolean hasSelection() {
        return this.columnAxis.valid || this.rowAxis.valid;
    }

    /**
     * Maximum number of cells the grid may hold; initialize resets it to Integer.MAX_VALUE and
     * lowers it only when the memory check refuses the estimate.
     */
    public int cellLimit = Integer.MAX_VALUE;

    /**
     * Keyed by (column, row); null before initialize and after reset, so getCell then throws
     * NullPointerException on the lookup.
     */
    private ObjectMap<Point, SoftReference<GridCell>> cellCache;

    public boolean hasCellCache() {
        return this.cellCache != null;
    }

    /**
     * Returns the cached cell if its soft reference still holds one, else builds one: GridCell
     * when both axis items are ready, DualAxisTable when only one of them is, ChartDefaults when
     * neither is. Returns null, caching nothing, when either axis has no item at that index.
     */
    public GridCell getCell(final int lx, final int ly) {
        // Both bounds are inclusive: a column axis with splitIndex 3 accepts lx from 0 to 3.
        if (lx < 0 || lx > this.columnAxis.splitIndex || ly < 0 || ly > this.rowAxis.splitIndex) {
            throw new IndexOutOfBoundsException(CrossTabView.messages[0] + lx + CrossTabView.messages[6] + this.columnAxis.splitIndex + CrossTabView.messages[3] + ly + CrossTabView.messages[1] + this.rowAxis.splitIndex + "");
        }
        GridCell cell = null;
        final Point id = new Point(lx, ly);
        final SoftReference<GridCell> cr = this.cellCache.get(id);
        if (cr != null) {
            // A cleared soft reference yields null here, so the cell is rebuilt below and stored
            // again.
            cell = cr.get();
        }
        if (cell != null) {
            return cell;
        }
        final AbstractRowView columnModule = this.columnAxis.getItem(lx);
        final AbstractRowView rowModule = this.rowAxis.getItem(ly);
        if (columnModule == null || rowModule == null) {
            return null;
        }
        if (columnModule.isReady() && rowModule.isReady()) {
            cell = new GridCell(this, lx, ly);
            if (CrossTabView.sharedStrings == null) {
                // SoftRefCache must be a SoftReference subtype to be stored in this map, so the
                // entry is released under memory pressure.
                this.cellCache.put(id, new SoftRefCache<GridCell>(cell));
                return cell;
            }
        }
        if (columnModule.isReady()) {
            cell = new DualAxisTable(this, lx, ly);
            if (CrossTabView.sharedStrings == null) {
                this.cellCache.put(id, new SoftRefCache<GridCell>(cell));
                return cell;
            }
        }
        if (rowModule.isReady()) {
            cell = new DualAxisTable(this, lx, ly);
            if (CrossTabView.sharedStrings == null) {
                this.cellCache.put(id, new SoftRefCache<GridCell>(cell));
                return cell;
            }
        }
        cell = new ChartDefaults(this, lx, ly);
        this.cellCache.put(id, new SoftRefCache<GridCell>(cell));
        return cell;
    }

    /**
     * Swaps the indices when transposed: (2, 5, true) reads getCell(5, 2).
     */
    public GridCell getCellOriented(int columnIndex, int rowIndex, final boolean transposed) {
        if (transposed) {
            final int n2 = columnIndex;
            columnIndex = rowIndex;
            rowIndex = n2;
        }
        return this.getCell(columnIndex, rowIndex);
    }

    /**
     * Maps display positions through each axis's toSorted before the lookup, so the indices follow
     * the current sort order rather than the raw axis order that getCell takes.
     */
    public GridCell getCellAt(final int columnIndex, final int rowIndex) {
        return this.getCell(this.columnAxis.toSorted(columnIndex), this.rowAxis.toSorted(rowIndex));
    }

    /**
     * The casts in this and the following accessors throw ClassCastException when the cell at that
     * position is of another type; a null cell passes through.
     */
    public LazyNamedValue getSquareCell(final int columnIndex, final int rowIndex) {
        return (LazyNamedValue) this.getCell(columnIndex, rowIndex);
    }

    public LazyNamedValue getSquareCellAt(final int columnIndex, final int rowIndex) {
        return (LazyNamedValue) this.getCellAt(columnIndex, rowIndex);
    }

    public ChartDefaults getCircleCell(final int columnIndex, final int rowIndex) {
        return (ChartDefaults) this.getCell(columnIndex, rowIndex);
    }

    public ChartDefaults getCircleCellAt(final int columnIndex, final int rowIndex) {
        return (ChartDefaults) this.getCellAt(columnIndex, rowIndex);
    }

    public DualAxisTable getTriangleCell(final int columnIndex, final int rowIndex) {
        return (DualAxisTable) this.getCell(columnIndex, rowIndex);
    }

    public DualAxisTable getTriangleCellAt(final int columnIndex, final int rowIndex) {
        return (DualAxisTable) this.getCellAt(columnIndex, rowIndex);
    }

    /**
     * Writes a header and both axes' items to standard error, then one line per row with the cells
     * in sorted order.
     */
    public void dump() {
        System.err.println(CrossTabView.messages[4]);
        this.columnAxis.dumpItems();
        this.rowAxis.dumpItems();
        for (int row = 0; row < this.rowAxis.itemCount(); ++row) {
            System.err.print(CrossTabView.messages[2] + row + CrossTabView.messages[5]);
            for (int i = 0; i < this.columnAxis.itemCount(); ++i) {
                if (i > 0) {
                    System.err.print(CrossTabView.messages[7]);
                }
                System.err.print(this.getCellAt(i, row));
                if (CrossTabView.sharedStrings != null) {
                    break;
                }
            }
            System.err.println();
            if (CrossTabView.sharedStrings != null) {
                break;
            }
        }
    }

    public boolean isValidIndex(final int lx, final int ly) {
        return this.columnAxis.isValidIndex(lx) && this.rowAxis.isValidIndex(ly);
    }

    /**
     * Checks the indices first, so getCell is reached only for positions both axes accept.
     */
    public boolean isSquareCell(final int columnIndex, final int rowIndex) {
        return this.isValidIndex(columnIndex, rowIndex) && this.getCell(columnIndex, rowIndex) instanceof LazyNamedValue;
    }

    public boolean isCircleCell(final int columnIndex, final int rowIndex) {
        return this.isValidIndex(columnIndex, rowIndex) && this.getCell(columnIndex, rowIndex) instanceof ChartDefaults;
    }

    /**
     * Holds only when the cell passes the square test and is also a DualAxisTable.
     */
    public boolean isTriangleCell(final int columnIndex, final int rowIndex) {
        return this.isSquareCell(columnIndex, rowIndex) && this.getCell(columnIndex, rowIndex) instanceof DualAxisTable;
    }

    /**
     * Passed to each cell's matches test during range updates; a cell that matches is left out of
     * every range. Set by setReversed.
     */
    public boolean reversed;

    public boolean perColumnRange;

    public boolean perRowRange;

    /**
     * Global range of circle cell values; the -Float.MAX_VALUE and Float.MAX_VALUE starting values
     * mean nothing was counted, so after a pass with no values min is still above max.
     */
    public float columnMin;

    public float columnMax;

    /**
     * Global range of triangle cell values, with the same starting values as the column range.
     */
    public float rowMin;

    public float rowMax;

    /**
     * Afterwards initialize must run again before any cell lookup, since the cache is gone.
     */
    public void reset() {
        this.layout = null;
        this.columnAxis.reset();
        this.rowAxis.reset();
        this.cellCache = null;
    }

    /**
     * The steps run in a fixed order: load both axes, size the grid, trim it to the memory budget,
     * index the axes, create the cell cache, then call setReversed, which clears that cache and so
     * needs it to exist.
     */
    public void initialize(final boolean reverse) {
        this.canonicalCache = CanonicalCache.create();
        this.comparator = LongCompare.create(ResourceStrings.getCurrentText());
        int lx = this.columnAxis.loadEntries();
        int ly = this.rowAxis.loadEntries();
        // Grid dimensions are one more than what loadEntries returns; the decrements before the
        // limits are stored undo this.
        ++lx;
        ++ly;
        final int globalSize = lx * ly;
        this.cellLimit = Integer.MAX_VALUE;

        if (this.cachingEnabled && ViewSettings.instance.isMemoryCheckEnabled()) {
            // Cost per cell is the record size in bytes plus 400; dividing by 0.9 keeps ten
            // percent headroom. For a 100 by 50 grid with 800-bit records: 5000 cells at 500
            // bytes, 2,500,000 bytes, about 2,777,778 after the division.
            final double bpc = this.context.getRecordBits() / 8.0;
            final double cost = bpc + 400.0;
            final long allocationEstimate = (long) (globalSize * cost / 0.9);
            if (!JvmMemory.canAllocate(allocationEstimate, true, false)) {
                final double availableMemory = RuntimeEnv.getAvailableMemory();
                // With the estimate refused, the limit is ninety percent of available memory
                // divided by the cost, at least 1: 1,000,000 bytes available at 500 per cell gives
                // 1800 cells.
                final double allocationLimit = 0.9 * availableMemory;
                final double size = (allocationLimit / cost);
                this.cellLimit = Math.max(1, (int) Math.floor(size));
            }
        }
        // zoom2 is how many times the grid exceeds the limit. If the shorter side squared fits the
        // limit, only the longer side is divided by zoom2; otherwise both sides become near
        // square. lx 200, ly 10, limit 1000: zoom2 2, lx becomes 100. lx 200, ly 100, limit 1000:
        // ly becomes 31, lx becomes 32.
        if (globalSize > this.cellLimit) {
            final double zoom2 = globalSize / (double) this.cellLimit;
            resize: {
                if (lx > ly) {
                    if (ly * ly <= this.cellLimit) {
                        lx = (int) Math.floor(lx / zoom2);
                        if (CrossTabView.sharedStrings == null) {
                            break resize;
                        }
                    }
                    ly = Math.max(1, (int) Math.floor(Math.sqrt(this.cellLimit)));
                    lx = Math.max(1, (int) Math.floor((double) this.cellLimit / ly));
                    if (CrossTabView.sharedStrings == null) {
                        break resize;
                    }
                }
                if (ly > lx) {
                    if (lx * lx <= this.cellLimit) {
                        ly = (int) Math.floor(ly / zoom2);
                        if (CrossTabView.sharedStrings == null) {
                            break resize;
                        }
                    }
                    lx = Math.max(1, (int) Math.floor(Math.sqrt(this.cellLimit)));
                    ly = Math.max(1, (int) Math.floor((double) this.cellLimit / lx));
                    if (CrossTabView.sharedStrings == null) {
                        break resize;
                    }
                }
                // Equal sides are always split to a near square of the limit.
                ly = Math.max(1, (int) Math.floor(Math.sqrt(this.cellLimit)));
                lx = Math.max(1, (int) Math.floor((double) this.cellLimit / ly));
            }
            --lx;
            --ly;
            this.columnAxis.limit = lx;
            this.rowAxis.limit = ly;
        }
        // A grid that fits has its axis limits lifted entirely.
        if (globalSize <= this.cellLimit || CrossTabView.sharedStrings != null) {
            this.columnAxis.limit = Integer.MAX_VALUE;
            this.rowAxis.limit = Integer.MAX_VALUE;
        }

        this.columnAxis.buildIndex();
        this.rowAxis.buildIndex();
        this.cellCache = new ObjectMap<Point, SoftReference<GridCell>>();
        this.setReversed(reverse);
        if (Bean.getRegistryInstance() == null) {
            CrossTabView.setSharedStrings(new String[3]);
        }
    }

    /**
     * Ranges are recomputed only when switching on; switching off leaves the last computed ranges
     * as they were.
     */
    public void setPerColumnRange(final boolean enabled) {
        if (this.perColumnRange == enabled) {
            return;
        }
        if (this.perColumnRange = enabled) {
            this.computeColumnRanges(this.reversed);
        }
    }

    public void setPerRowRange(final boolean enabled) {
        if (this.perRowRange == enabled) {
            return;
        }
        if (this.perRowRange = enabled) {
            this.computeRowRanges();
        }
    }

    /**
     * Resets the global column range and every item range on both axes, even when perColumnRange
     * is off, and only then, if it is on, widens them from each circle cell.
     */
    private void computeColumnRanges(final boolean perspective) {
        this.columnMax = -3.4028235E38F;
        this.columnMin = Float.MAX_VALUE;
        for (int i = 0; i < this.columnAxis.itemCount(); ++i) {
            if (this.columnAxis.getItem(i) != null) {
                this.columnAxis.getItem(i).resetRange();
            }
            if (CrossTabView.sharedStrings != null) {
                break;
            }
        }
        for (int j = 0; j < this.rowAxis.itemCount(); ++j) {
            if (this.rowAxis.getItem(j) != null) {
                this.rowAxis.getItem(j).resetRange();
            }
            if (CrossTabView.sharedStrings != null) {
                break;
            }
        }
        if (!this.perColumnRange) {
            return;
        }
        for (int k = 0; k < this.columnAxis.itemCount(); ++k) {
            for (int l = 0; l < this.rowAxis.itemCount(); ++l) {
                if (this.isCircleCell(k, l)) {
                    this.updateCellValue(k, l, true);
                }
                if (CrossTabView.sharedStrings != null) {
                    break;
                }
            }
            if (CrossTabView.sharedStrings != null) {
                break;
            }
        }
    }

    /**
     * Resets the global row range, then, if perRowRange is on, widens it from each triangle cell.
     */
    private void computeRowRanges() {
        this.rowMax = -3.4028235E38F;
        this.rowMin = Float.MAX_VALUE;
        if (!this.perRowRange) {
            return;
        }
        for (int lx = 0; lx < this.columnAxis.itemCount(); ++lx) {
            for (int ly = 0; ly < this.rowAxis.itemCount(); ++ly) {
                if (this.isTriangleCell(lx, ly)) {
                    this.updateRowRangeAt(lx, ly);
                }
                if (CrossTabView.sharedStrings != null) {
                    break;
                }
            }
            if (CrossTabView.sharedStrings != null) {
                break;
            }
        }
    }

    /**
     * Only widens the existing ranges with this cell's value and never resets them, so repeated
     * calls can only grow them.
     */
    public void updateCell(final int x, final int y) {
        this.updateCellValue(x, y, false);
    }

    /**
     * Date values count as their epoch milliseconds; values that are not numbers, are NaN or
     * belong to cells that match the reversed setting are skipped. A cell inside both split
     * indices feeds the global range; x below the column split feeds the row item's range, and y
     * below the row split feeds the column item's range. showHidden turns all three on: with
     * column splitIndex 3, cell (3, 1) feeds only column item 3, and only if 1 is below the row
     * split.
     */
    private void updateCellValue(final int x, final int y, final boolean isColumnStage) {
        if (!this.isCircleCell(x, y)) {
            return;
        }
        final ChartDefaults cell = this.getCircleCell(x, y);
        if (cell == null) {
            return;
        }
        final boolean rowStage = x < this.columnAxis.splitIndex && y < this.rowAxis.splitIndex;
        if (cell.matches(this.reversed)) {
            return;
        }
        Object number = cell.getValue();
        if (number instanceof Date) {
            number = new Long(((Date) number).getTime());
        }
        if (!(number instanceof Number)) {
            return;
        }
        final float value = ((Number) number).floatValue();
        if (Float.isNaN(value)) {
            return;
        }
        if (rowStage || this.showHidden) {
            this.columnMax = Math.max(this.columnMax, value);
            this.columnMin = Math.min(this.columnMin, value);
        }
        if (this.showHidden || x < this.columnAxis.splitIndex) {
            this.rowAxis.getItem(y).extendRange(value);
        }
        if (this.showHidden || y < this.rowAxis.splitIndex) {
            this.columnAxis.getItem(x).extendRange(value);
        }
    }

    /**
     * Applies the same value filtering as updateCellValue but updates only the global row range,
     * with no per-item ranges.
     */
    private void updateRowRangeAt(final int x, final int y) {
        if (!this.isTriangleCell(x, y)) {
            return;
        }
        final DualAxisTable cell = this.getTriangleCell(x, y);
        if (cell == null) {
            return;
        }
        if (cell.matches(this.reversed)) {
            return;
        }
        Object number = cell.getValue();
        if (number instanceof Date) {
            number = new Long(((Date) number).getTime());
        }
        if (!(number instanceof Number)) {
            return;
        }
        final float value = ((Number) number).floatValue();
        if (Float.isNaN(value)) {
            return;
        }
        this.rowMax = Math.max(this.rowMax, value);
        this.rowMin = Math.min(this.rowMin, value);
    }

    /**
     * Built in initialize from the current ResourceStrings text.
     */
    public Comparator comparator;

    /**
     * Eight strings from the static initializer: indices 0, 6, 3 and 1 build getCell's bounds
     * message, and 4, 2, 5 and 7 build dump's header, row prefix, row suffix and cell separator.
     */
    private static final String[] messages;

    /**
     * Recomputed on every setReversed from the data set's filter applied to context.
     */
    public BitSet visibleRows;

    /**
     * Clears the cell cache so every cell is rebuilt under the new setting, and computes column
     * ranges before sorting and row ranges after. When the column axis has groups, rows are sorted
     * before columns, with each axis's pairs linked after the other axis is sorted; row groups
     * mirror this; with neither, both axes are sorted and then both linked.
     */
    public void setReversed(final boolean reverse) {
        this.visibleRows = this.context.getDataSet().getFilter().selectFrom(this.context);
        this.reversed = reverse;
        this.cellCache.clear();
        this.computeColumnRanges(reverse);
        final boolean columnGroups = this.columnAxis.hasGroups();
        final boolean rowGroups = this.rowAxis.hasGroups();
        ordering: {
            if (columnGroups) {
                this.rowAxis.sort();
                this.columnAxis.linkPairs();
                this.columnAxis.sort();
                this.rowAxis.linkPairs();
                if (CrossTabView.sharedStrings == null) {
                    break ordering;
                }
            }
            if (rowGroups) {
                this.columnAxis.sort();
                this.rowAxis.linkPairs();
                this.rowAxis.sort();
                this.columnAxis.linkPairs();
                if (CrossTabView.sharedStrings == null) {
                    break ordering;
                }
            }
            this.columnAxis.sort();
            this.rowAxis.sort();
            this.columnAxis.linkPairs();
            this.rowAxis.linkPairs();
        }
        this.computeRowRanges();
    }

    /**
     * Cleared by reset.
     */
    public SourceRecord layout;

    /**
     * Returns the first index whose label equals value, or -1 when labels is null or nothing
     * matches; a null value is replaced with the current ResourceStrings text, and a null element
     * in labels throws NullPointerException when reached.
     */
    public static int indexOf(String[] labels, String value, final DataTable2 c) {
        if (labels == null) {
            return -1;
        }
        if (value == null) {
            value = ResourceStrings.getCurrentText();
        }
        for (int i = 0; i < labels.length; ++i) {
            final String s = labels[i];
            if (s.equals(value)) {
                return i;
            }
            if (CrossTabView.sharedStrings != null) {
                break;
            }
        }
        return -1;
    }

    public int firstRow, firstColumn;

    /**
     * When true, updateCellValue counts cells beyond the split indices in the global and every
     * per-item range.
     */
    public boolean showHidden;

    public String title, subtitle;
}
