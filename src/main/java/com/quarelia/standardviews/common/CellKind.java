package com.quarelia.standardviews.common;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a scatter chart: a single point or a cluster of points, placed
 * at a plot position and standing for one or more rows.
 */
public interface CellKind {

    /** Returns the first row that the cell stands for. */
    int getRow();

    /** Returns whether the cell stands for the given row. */
    boolean containsRow(int row);

    /** Returns all the rows that the cell stands for. */
    int[] getRows();

    /** Returns the number of points in the cell. */
    int getPointCount();

    /** Copies the position into the given point, or into a new one if it is null. */
    Point2D.Float getLocation(Point2D.Float r);

    /** Returns a new point at the cell's position. */
    Point2D.Float copyLocation();

    /** Returns the cell's own point. */
    Point2D.Float getPoint();

    /** Returns a new point at the cell's centre, its position (as {@link #copyLocation()}). */
    default Point2D.Float getCenter() {
        return copyLocation();
    }

    /** Returns the rows that the cell stands for (as {@link #getRows()}). */
    default int[] getIndices() {
        return getRows();
    }

    float getPlotX();

    float getPlotY();

    float getWeight();

    void setWeight(float w);

    /** Returns the score by which the shown cells are ranked, highest first (ScoreComparator): its weight. */
    default float getScore() {
        return getWeight();
    }

    /** Returns the id of the cell as a graph node: its first row (AbstractGraphRenderer.findCellForId finds it by row). */
    default int getId() {
        return getRow();
    }

    /**
     * Returns the column of the cell (NodeOrderComparator's second key): a cell stands for whole rows, in no one
     * column, so every cell answers the same column, 0.
     */
    default int getColumn() {
        return 0;
    }

    /** Returns the order of the cell among cells of equal score: its first row. */
    default int getOrder() {
        return getRow();
    }

    /**
     * Returns the ids of the points that the cell gathers: the rows it stands for, each the id of its point as a
     * graph node (the link graph counts those of a cluster that are not active).
     */
    default List<Integer> getMemberIds() {
        final int[] rows = getRows();
        final List<Integer> ids = new ArrayList<Integer>(rows.length);
        for (int row : rows) {
            ids.add(Integer.valueOf(row));
        }
        return ids;
    }
}
