package com.quarelia.standardviews.common;

import java.awt.geom.Point2D;
import java.util.Random;

/** A single point of a chart, with the index of the row it stands for. */
public class IndexedPoint extends Point2D.Float implements CellKind {

    /** The index of the point's row. */
    public int index;

    private float homeX;
    private float homeY;
    private float weight = -java.lang.Float.MAX_VALUE;

    public IndexedPoint() {
        this(0, 0, -1);
    }

    public IndexedPoint(float x, float y, int index) {
        super(x, y);
        this.homeX = x;
        this.homeY = y;
        this.index = index;
    }

    /** Places the point, and makes the place the one that {@link #reset()} returns to. */
    public void setPosition(Point2D.Float pos) {
        this.x = this.homeX = pos.x;
        this.y = this.homeY = pos.y;
    }

    /** Moves the point back to where it was placed. */
    public void reset() {
        this.x = homeX;
        this.y = homeY;
    }

    /** Moves the point at random within a cell of the given size around where it was placed. */
    public void offset(Random random, float cellWidth, float cellHeight) {
        this.x = homeX + (random.nextFloat() - 0.5f) * cellWidth;
        this.y = homeY + (random.nextFloat() - 0.5f) * cellHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IndexedPoint)) return false;
        return ((IndexedPoint) o).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public int getRow() {
        return index;
    }

    @Override
    public boolean containsRow(int row) {
        return index == row;
    }

    @Override
    public int[] getRows() {
        return new int[] { index };
    }

    @Override
    public int getPointCount() {
        return 1;
    }

    @Override
    public Point2D.Float getLocation(Point2D.Float r) {
        if (r == null) return new Point2D.Float(x, y);
        r.x = x;
        r.y = y;
        return r;
    }

    @Override
    public Point2D.Float copyLocation() {
        return new Point2D.Float(x, y);
    }

    @Override
    public Point2D.Float getPoint() {
        return this;
    }

    @Override
    public float getPlotX() { return x; }

    @Override
    public float getPlotY() { return y; }

    @Override
    public float getWeight() { return weight; }

    @Override
    public void setWeight(float w) { this.weight = w; }
}
