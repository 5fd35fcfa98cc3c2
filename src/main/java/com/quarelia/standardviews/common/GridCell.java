/*
 * Holds one grid-layout cell: its grid position, its rectangle in data space, and the single point
 * or point cluster it stands for. Hit tests and rectangle copies use the data-space box. Neighbour
 * checks look up the adjacent grid positions in a map keyed by position, and the answer is cached
 * after the first call.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.Messages;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Cell of a grid layout.
 */
public class GridCell {
    /**
     * Grid coordinates used as the map key in neighbour lookups: the cell to the right is at x +
     * 1, the one below at y + 1.
     */
    final public Point2D.Float position;

    /** Location of top-left corner in data space. */
    final public float x, y;

    /** Cell size in data space. */
    final public float width, height;

    /**
     * Is 1 for an indexed point, otherwise the cluster's point count; it is read only by toString.
     */
    private final float scale;

    final public CellKind kind;

    /**
     * Set only by computeNeighbours; once true, both flags keep their first answer even if a
     * different map is passed later.
     */
    private boolean neighboursComputed = false;

    private boolean hasRightNeighbour;

    private boolean hasBelowNeighbour;

    public GridCell(Point2D.Float position, float x, float y, float width, float height, CellKind kind) {
        this.position = position;

        // Any kind that is not an IndexedPoint is cast to PointCluster, so another kind type
        // throws ClassCastException here.
        this.scale = kind instanceof IndexedPoint ? 1 : ((PointCluster) kind).getPointCount();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    /**
     * True iff this cell is either
     * <ul>
     * <li>Of single selector value, and that value is the indicated one, or</li>
     * <li>Of range type, and the range contains the indicated value.</li>
     * </ul>
     * 
     * @param value
     */
    public boolean matchesKind(int value) {
        if (kind instanceof IndexedPoint)
            return ((IndexedPoint) kind).index == value;
        return ((PointCluster) kind).containsRow(value);
    }

    /**
     * Overwrites and returns rect_ when given, so callers can reuse one rectangle; null yields a
     * new one.
     */
    public java.awt.geom.Rectangle2D.Float toRectangle(java.awt.geom.Rectangle2D.Float rect_) {
        if (rect_ == null)
            return new java.awt.geom.Rectangle2D.Float(x, y, width, height);
        rect_.x = x;
        rect_.y = y;
        rect_.width = width;
        rect_.height = height;
        return rect_;
    }

    private static final String FORMAT;
    static {
        char[] charArray = "".toCharArray();
        int index = 0;
        if (charArray.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 13;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 17;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ (64 ^ key));
            index++;
        } while (index < charArray.length);
        FORMAT = new String(charArray).intern();
    }

    @Override
    public String toString() {
        return Messages.format(FORMAT, "" + scale, "" + x, "" + y, "" + width);
    }

    /**
     * Half-open box: a cell at x 0 with width 10 contains 0 but not 10, so a point on a shared
     * edge falls in only one cell.
     */
    public boolean contains(float p_x, float p_y) {
        return p_x >= x && p_x < x + width && p_y >= y && p_y < y + height;
    }

    boolean hasRightNeighbour(HashMap allCells) {
        if (!neighboursComputed)
            computeNeighbours(allCells);

        return hasRightNeighbour;
    }

    boolean hasBelowNeighbour(HashMap allCells) {
        if (!neighboursComputed)
            computeNeighbours(allCells);

        return hasBelowNeighbour;
    }

    private void computeNeighbours(HashMap allCells) {
        // Relies on Point2D.Float equality and hashing by coordinates; a position mapped to null
        // does not count as a neighbour.
        hasRightNeighbour = allCells.get(new Point2D.Float(position.x + 1, position.y)) != null;
        hasBelowNeighbour = allCells.get(new Point2D.Float(position.x, position.y + 1)) != null;

        neighboursComputed = true;
    }
}
