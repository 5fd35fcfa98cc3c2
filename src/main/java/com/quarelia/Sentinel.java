/*
 * Table UI that paints only the part of a JTable inside the clip: paint maps the clip corners to a
 * row and column range, paintGridLines draws grid lines over it, paintCells draws each cell
 * through its renderer or positions the active editor, and paintDraggedArea then draws a column
 * being dragged in the header at its offset. How far several loops run past their first pass
 * depends on flags read from FlowFlags. A static int with a getter and setter sits apart from the
 * painting.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Sentinel extends BasicTableUI {
    private static int value;

    public static int value() {
        return value;
    }

    public static void setValue(int newValue) {
        value = newValue;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The table's bounds are moved to the origin because the clip is in the table's own
        // coordinates; painting stops for an empty table or a clip that misses it.
        Rectangle clip = g.getClipBounds();
        Rectangle bounds = this.table.getBounds();
        bounds.x = bounds.y = 0;
        if(this.table.getRowCount() <= 0 || this.table.getColumnCount() <= 0 || !bounds.intersects(clip)) {
            return;
        }
        Point upperLeft = clip.getLocation();
        // The lower-right point is the last pixel inside the clip, so a clip at x=0 with width 100
        // gives x=99.
        Point lr = new Point((int)clip.getX()+(int)clip.getWidth()-1, (int)clip.getY()+(int)clip.getHeight()-1);

        int r1 = this.table.rowAtPoint(upperLeft);
        int r2 = this.table.rowAtPoint(lr);
        // rowAtPoint gives -1 outside the rows; a missing first row falls back to 0 and a missing
        // last row to the final row, as when the clip reaches below the table.
        if(r1 == -1) {
            r1 = 0;
        }
        if(r2 == -1) {
            r2 = this.table.getRowCount()-1;
        }

        // In right-to-left tables the lower column index lies at the right edge, so the corners
        // are swapped to keep c1 at or below c2.
        boolean start = this.table.getComponentOrientation().isLeftToRight();
        int c1 = this.table.columnAtPoint(start?upperLeft:lr);
        int c2 = this.table.columnAtPoint(start?lr:upperLeft);
        if(c1 == -1) {
            c1 = 0;
        }
        if(c2 == -1) {
            c2 = this.table.getColumnCount()-1;
        }

        // Cell rectangles leave out the intercell margin, so the grid lines drawn first stay
        // visible between the cells painted after them.
        paintGridLines(g, r1, r2, c1, c2);
        paintCells(g, r1, r2, c1, c2);
    }

    private void paintGridLines(Graphics g, int minRow, int maxRow, int minCol, int maxCol) {
        Rectangle minCell = this.table.getCellRect(minRow, minCol, true);
        boolean any = FlowFlags.primary();
        Rectangle maxCell = this.table.getCellRect(maxRow, maxCol, true);
        // the loops below go past their first pass only while this flag is set
        boolean repeat = any;
        // The union of the two corner cells, spacing included, covers every cell to repaint.
        Rectangle damagedArea = minCell.union(maxCell);
        if(this.table.getShowHorizontalLines()) {
            g.setColor(Color.LIGHT_GRAY);
            int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;

            for(int row = minRow; row <= maxRow; ++row) {
                // y gathers row heights from the top of the area and each line sits on a row's
                // last pixel: rows of height 16 starting at y=32 give a first line at y=47.
                y += this.table.getRowHeight(row);
                g.drawLine(damagedArea.x, y-1, tableWidth-1, y-1);
                if(!repeat) {
                    break;
                }
            }
        }

        if(this.table.getShowVerticalLines()) {
            // Vertical lines use dark gray and horizontal ones light gray rather than the table's
            // grid color.
            g.setColor(Color.DARK_GRAY);
            TableColumnModel cm = this.table.getColumnModel();
            int tableHeight = damagedArea.y+damagedArea.height;
            int x;
            int i;
            if(this.table.getComponentOrientation().isLeftToRight()) {
                // Left to right, x gathers column widths and each line sits on a column's last
                // pixel.
                x = damagedArea.x;

                for(i = minCol; i <= maxCol; ++i) {
                    x += cm.getColumn(i).getWidth();
                    g.drawLine(x-1, 0, x-1, tableHeight-1);
                    if(!repeat) {
                        break;
                    }
                }

                // With repeat set the method ends here; otherwise control goes on into the
                // right-to-left drawing below.
                if(repeat) {
                    return;
                }
            }

            // Right to left, x starts at the area's right edge and drops by each column width
            // through maxCol-1, drawing at x-1; the last column's left edge is then drawn at x
            // itself.
            x = damagedArea.x+damagedArea.width;

            for(i = minCol; i < maxCol; ++i) {
                x -= cm.getColumn(i).getWidth();
                g.drawLine(x-1, 0, x-1, tableHeight-1);
                if(!repeat) {
                    break;
                }
            }

            x -= cm.getColumn(maxCol).getWidth();
            g.drawLine(x, 0, x, tableHeight-1);
        }

    }

    private void paintCells(Graphics g, int minRow, int maxRow, int minCol, int maxCol) {
        boolean flowFlag = FlowFlags.secondary();
        JTableHeader header = this.table.getTableHeader();
        // the loops below stop after their first pass while this flag is set
        boolean singlePass = flowFlag;
        // The dragged column is skipped in the cell loops and painted last, shifted, by
        // paintDraggedArea so it lies over the others.
        TableColumn draggedColumn = header == null?null:header.getDraggedColumn();
        TableColumnModel cm = this.table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect;
        int columnWidth;
        TableColumn aColumn;
        int column;
        cells: {
            if(this.table.getComponentOrientation().isLeftToRight()) {
                for(int row = minRow; row <= maxRow; ++row) {
                    // Each row starts from minCol's rectangle; x moves by the full column width
                    // while the painted width leaves out the margin.
                    cellRect = this.table.getCellRect(row, minCol, false);

                    for(column = minCol; column <= maxCol; ++column) {
                        aColumn = cm.getColumn(column);
                        columnWidth = aColumn.getWidth();
                        cellRect.width = columnWidth-columnMargin;
                        if(aColumn != draggedColumn) {
                            this.paintCell(g, cellRect, row, column);
                        }

                        cellRect.x += columnWidth;
                        if(singlePass) {
                            break;
                        }
                    }

                    if(singlePass) {
                        break;
                    }
                }

                if(!singlePass) {
                    // Leaving the labelled block skips the right-to-left loop when singlePass is
                    // unset.
                    break cells;
                }
            }

            for(int row = minRow; row <= maxRow; ++row) {
                // Right to left, minCol is the rightmost painted column, so later columns step
                // left: with minCol at x=200 and a next column 80 wide, x becomes 120.
                cellRect = this.table.getCellRect(row, minCol, false);
                aColumn = cm.getColumn(minCol);
                if(aColumn != draggedColumn) {
                    cellRect.width = aColumn.getWidth()-columnMargin;
                    this.paintCell(g, cellRect, row, minCol);
                }

                for(column = minCol+1; column <= maxCol; ++column) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth-columnMargin;
                    cellRect.x -= columnWidth;
                    if(aColumn != draggedColumn) {
                        this.paintCell(g, cellRect, row, column);
                    }

                    if(singlePass) {
                        break;
                    }
                }

                if(singlePass) {
                    break;
                }
            }
        }

        if(draggedColumn != null) {
            this.paintDraggedArea(g, minRow, maxRow, draggedColumn, header.getDraggedDistance());
        }

    }

    private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        boolean editorOnly = FlowFlags.primary();
        // The cell being edited gets the editor component sized to it and validated; the renderer
        // is skipped when editorOnly is set, and otherwise paints as well.
        if(this.table.isEditing() && this.table.getEditingRow() == row && this.table.getEditingColumn() == column) {
            Component renderer = this.table.getEditorComponent();
            renderer.setBounds(cellRect);
            renderer.validate();
            if(editorOnly) {
                return;
            }
        }

        TableCellRenderer cellRenderer = this.table.getCellRenderer(row, column);
        Component component = this.table.prepareRenderer(cellRenderer, row, column);
        // The prepared renderer is stamped into the cell rectangle through rendererPane, with
        // validation requested by the last argument.
        this.rendererPane.paintComponent(g, component, this.table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }

    private void paintDraggedArea(Graphics g, int minRow, int maxRow, TableColumn draggedColumn, int distance) {
        int draggedColumnIndex = this.getColumnIndex(draggedColumn);
        Rectangle minCell = this.table.getCellRect(minRow, draggedColumnIndex, true);
        boolean flowFlag = FlowFlags.secondary();
        Rectangle maxCell = this.table.getCellRect(maxRow, draggedColumnIndex, true);
        boolean singlePass = flowFlag;
        Rectangle vacatedColumn = minCell.union(maxCell);
        // The column's own slot is filled with the parent's background, then the same rectangle
        // shifted by distance is filled with the table's background; a distance of -30 moves it 30
        // pixels left.
        g.setColor(this.table.getParent().getBackground());
        g.fillRect(vacatedColumn.x, vacatedColumn.y, vacatedColumn.width, vacatedColumn.height);
        vacatedColumn.x += distance;
        g.setColor(this.table.getBackground());
        g.fillRect(vacatedColumn.x, vacatedColumn.y, vacatedColumn.width, vacatedColumn.height);
        if(this.table.getShowVerticalLines()) {
            g.setColor(this.table.getGridColor());
            int x1 = vacatedColumn.x;
            int y1 = vacatedColumn.y;
            int x2 = x1+vacatedColumn.width-1;
            int y2 = y1+vacatedColumn.height-1;
            // Borders go one pixel left of the shifted slot and on its last column of pixels.
            g.drawLine(x1-1, y1, x1-1, y2);
            g.drawLine(x2, y1, x2, y2);
        }

        for(int row = minRow; row <= maxRow; ++row) {
            // Each cell is painted at the shifted position, with its bottom grid line drawn on the
            // last pixel row of the cell-with-spacing rectangle.
            Rectangle r = this.table.getCellRect(row, draggedColumnIndex, false);
            r.x += distance;
            this.paintCell(g, r, row, draggedColumnIndex);
            if(this.table.getShowHorizontalLines()) {
                g.setColor(this.table.getGridColor());
                Rectangle rcr = this.table.getCellRect(row, draggedColumnIndex, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1+rcr.width-1;
                int y2 = y1+rcr.height-1;
                g.drawLine(x1, y2, x2, y2);
            }

            if(singlePass) {
                break;
            }
        }

    }

    private int getColumnIndex(TableColumn column) {
        boolean flowFlag = FlowFlags.primary();
        TableColumnModel cm = this.table.getColumnModel();
        int i = 0;
        boolean repeat = flowFlag;

        while(i < cm.getColumnCount()) {
            // Columns are matched by identity; -1 is returned when none matches.
            if(cm.getColumn(i) == column) {
                return i;
            }

            ++i;
            if(!repeat) {
                break;
            }
        }

        return -1;
    }
}
