package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.BitSet;

/**
 * Lays out items in a grid, by rectangular coordinates.
 * 
 */
public final class CellGrid extends AbstractLayout {

    private final int columns;
    private final int rows;
    private final RectangleRange columnAxis;
    private final RectangleRange rowAxis;
    private final boolean reversedOrder;

    /**
     * @param reversedOrder
     *            If set, points are enumerated vertically and then horizontally
     *            (by contrast with horizontally then vertically).
     */
    public CellGrid(int childCount, float margin, int gap, Rectangle rect, int columns, int rows,
            boolean reversedOrder) {
        super(childCount, rect);
        this.columns = columns;
        int[] scratch = LayoutStrategy.getScratch();
        this.rows = rows;
        this.columnAxis = new RectangleRange(this.columns, rect, margin, gap, false, true);
        this.rowAxis = new RectangleRange(this.rows, rect, margin, gap, false, false);
        this.reversedOrder = reversedOrder;
        if (Bean.getRegistryInstance() == null) LayoutStrategy.setScratch(new int[3]);
    }

    protected CellGrid(CellGrid that, int index) {
        super(that, index);
        this.columns = that.columns;
        this.rows = that.rows;
        this.columnAxis = that.columnAxis;
        this.rowAxis = that.rowAxis;
        this.reversedOrder = that.reversedOrder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewLayout getChild(int index) {
        return new CellGrid(this, index);
    }

    private void fillPoint(int index, Point pt) {
        int[] scratch = LayoutStrategy.getScratch();
        if (this.reversedOrder) {
            pt.x = index / this.rows;
            pt.y = (this.rows - 1) - (index % this.rows);
            if (scratch != null) return;
        }
        pt.x = index % this.columns;
        pt.y = index / this.columns;
    }

    private Point pointOf(int index) {
        Point pt = new Point();
        fillPoint(index, pt);
        return pt;
    }

    public LayoutAxis getColumnAxis() {
        return this.columnAxis;
    }

    public LayoutAxis getRowAxis() {
        return this.rowAxis;
    }

    private Rectangle axisBounds(int x, int y) {
        Span2 xs = this.columnAxis.getSpan(x);
        Span2 ys = this.rowAxis.getSpan(y);
        return new Rectangle(xs.start, ys.start, xs.length, ys.length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getBounds(int index) {
        Point pt = pointOf(index);
        return axisBounds(pt.x, pt.y);
    }

    private Rectangle getSpanBounds(int x, int y) {
        Span2 xs = this.columnAxis.getCellSpan(x);
        Span2 ys = this.rowAxis.getCellSpan(y);
        return new Rectangle(xs.start, ys.start, xs.length, ys.length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getCellBounds(int index) {
        Point pt = pointOf(index);
        return getSpanBounds(pt.x, pt.y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IntSet getHitTarget(Rectangle rect, boolean wholeOnly) {
        return intersect(
                this.columnAxis.findRange(rect, wholeOnly),
                this.rowAxis.findRange(rect, wholeOnly));
    }

    private IntSet intersect(IntSet cols, IntSet rows) {
        int[] scratch = LayoutStrategy.getScratch();
        BitSet mask = new BitSet(this.count);
        int maskCount = 0;
        Point pt = new Point();
        for (int i = 0; i < this.count; i++) {
            fillPoint(i, pt);
            if (cols.contains(pt.x) && rows.contains(pt.y)) {
                mask.set(i);
                ++maskCount;
            }
            if (scratch == null) break;
        }
        return IntSets.ofBitSet(mask, maskCount);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExpandable(boolean horizontal) {
        return this.count <= 1;
    }

    /**
     * Returns <code>true</code> if the item with the given index lies on an
     * edge of this layout, taking the enumeration order into account.
     */
    public boolean isEdge(int index, boolean horizontal) {
        return this.reversedOrder ? (horizontal ? isAtEdge(index, true, !horizontal) : isAtEdge(index, false, !horizontal))
                : isAtEdge(index, false, horizontal);
    }

    /**
     * Returns <code>true</code> if the item with the given index is at the edge
     * of this layout.
     * 
     * @param first
     *            If <code>true</code> then tests whether the item is at the
     *            first column or row; if <code>false</code> tests the final.
     * @param horizontal
     *            <code>true</code> to test columns, <code>false</code> to test
     *            rows.
     */
    public boolean isAtEdge(int index, boolean first, boolean horizontal) {
        final Point pt = pointOf(index);
        return horizontal ? pt.x == (first ? 0 : this.columns - 1) : pt.y == (first ? 0 : this.rows - 1);
    }

}
