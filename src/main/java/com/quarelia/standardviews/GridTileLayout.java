/*
 * Arranges the layout's member elements in a grid of equal cells inside the bounds. computeLayout
 * picks a column count that keeps cells near the width-to-height ratio returned by getCellSize and
 * derives the row count. layoutGrid then cuts the area into cells in row-major order and passes
 * each one to layoutCell, which places the member with the same index.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;

public class GridTileLayout extends AbstractTileLayout
{

    public GridTileLayout(DataSetPanel panel, TileNode tileNode, StandardView view, StandardView views[], Rectangle area, float scale)
    {
        super(panel, tileNode, view, views, area, scale);
    }

    @Override
    protected void computeLayout()
    {
        int count = members.length;
        if (count == 0)
            return;
        float width = bounds.width;
        float height = bounds.height;
        float cellSize = getCellSize();
        // side is the cell height at which count cells of width side*cellSize fill the area
        // exactly: a 400x300 area with 12 members and ratio 1 gives side 100.
        float side = (float)Math.sqrt((width * height) / (count * cellSize));
        // Columns are the width divided by the cell width, rounded, at least 1 and at most count;
        // the example gives 4 columns and ceil(12/4) = 3 rows, so a partial last row still gets a
        // row.
        int columns = Math.max(Math.round(width / (side * cellSize)), 1);
        columns = Math.min(count, columns);
        int rows = (int)Math.ceil((float)count / (float)columns);
        if (columns < 1)
            return;
        layoutGrid(count, columns, rows, bounds);
    }

    protected void layoutGrid(int count, int columns, int rows, Rectangle area)
    {
        // Cell sizes come from the bounds field while the offset comes from area; computeLayout
        // passes bounds for both.
        float width = bounds.width;
        int tileFlag = TileView.getFlag();
        float height = bounds.height;
        float cellWidth = width / (float)columns;
        float cellHeight = height / (float)rows;
        int index = 0;
        do
        {
            if (index >= count)
                break;
            int column = index % columns;
            int row = index / columns;
            float left = (float)column * cellWidth;
            float top = (float)row * cellHeight;
            float right = (float)(column + 1) * cellWidth;
            float bottom = (float)(row + 1) * cellHeight;
            Rectangle cell = new Rectangle();
            // Both edges are truncated separately and the width is taken as right minus left, so
            // each cell starts where the previous one ended and rounding leaves no gaps or
            // overlaps.
            cell.x = (int)left;
            cell.y = (int)top;
            cell.width = (int)right - cell.x;
            cell.height = (int)bottom - cell.y;
            cell.x = cell.x + area.x;
            cell.y = cell.y + area.y;
            layoutCell(index, column, row, cell);
            index++;
        } while (tileFlag != 0);
    }

    protected void layoutCell(int index, int column, int row, Rectangle cell)
    {
        placeElement(members[index], cell);
    }
}
