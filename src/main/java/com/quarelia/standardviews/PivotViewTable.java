/*
 * Provides the table component of a pivot view: it reads cells from the PivotView's data model,
 * draws every cell with the view's one renderer, and uses a PivotTableHeader with a mouse handler
 * attached. All columns share one preferred width. saveColumnWidth copies a resized column's width
 * into EvaluatorRegistry.columnWidth and the model settings, refreshColumnWidth reads it back, and
 * -1 means no stored width, so each column is measured instead. The preferred size is the sum of
 * the column widths by the bottom edge of the last row, and the viewport-tracking rules use it to
 * decide whether the table stretches or scrolls.
 */
package com.quarelia.standardviews;

import com.quarelia.Accessibility;
import com.quarelia.ComponentUtils;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.ITable;
import com.quarelia.MarathonPreserveName;
import com.quarelia.SelectorSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Subclass of ITable with the pivot view's behaviours.
 */

class PivotViewTable
        extends ITable
        implements MarathonPreserveName {

    /**
     * Model index of the column last resized through the header; it stays -1 until
     * columnMarginChanged sees a resize.
     */
    int resizingColumn = -1;

    PivotViewTable(PivotView viewModel) {
        // key is set by the static initializer before any constructor runs, so it is usable here.
        Accessibility.tagComponent(this, key);

        // This must come before setModel: setModel can add columns through the addColumn override,
        // and that override calls viewModel.measureColumn.
        this.viewModel = viewModel;

        setModel(viewModel.dataModel);

        ComponentUtils.addMouseListener(getTableHeader(), new PivotTableMouseHandler(this));
    }

    final PivotView viewModel;

    /**
     * Stores the width of the given column as the preferred width
     * and applies it to all columns.
     */
    final void saveColumnWidth(int col) {
        // The width is taken from the column's current size, not its preferred size, so a drag in
        // progress is captured as it stands.
        int width = this.getColumnModel().getColumn(col).getWidth();
        preferredColumnWidth = width;
        EvaluatorRegistry.columnWidth.setValue(this.viewModel, width);
        SelectorSet selectors =
                new SelectorSet(EvaluatorRegistry.columnWidth, this.viewModel.getModel(), this.viewModel.getLayoutInfo()).freeze();
        // The width is applied through the model settings with a frozen SelectorSet for this model
        // and layout; applyColumnWidths then brings every column in this table to the new width.
        this.viewModel.getModel().getSettings().apply(selectors);
        applyColumnWidths();
    }

    void refreshColumnWidth() {
        // Without a model the cached width is left unchanged. Otherwise the stored value is
        // reloaded, with -1 as the fallback when nothing is stored.
        if (this.viewModel.getModel() == null) {
            return;
        }
        preferredColumnWidth =
                EvaluatorRegistry.columnWidth.getValue(this.viewModel, -1);
    }

    /**
     * Update view-specific column widths for the current viewModel model.
     */
    void applyColumnWidths() {
        int[] p = AnimatedPopup.getCache();
        for (int i = 0; i < getColumnCount(); i++) {
            applyPreferredWidth(this.getColumnModel().getColumn(i));
            if (p != null) {
                return;
            }
        }
    }

    // Overridden to provide the alternate TableHeader
    @Override
    protected JTableHeader createDefaultTableHeader() {
        // Called by the superclass while the table is being constructed, so it must not use
        // viewModel, which is not assigned yet at that point.
        return new PivotTableHeader(this, this.columnModel);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return this.viewModel.cellRenderer;
    }

    @Override
    public void addColumn(TableColumn xAxisCol) {
        super.addColumn(xAxisCol);
        // Each newly added column takes the shared width at once, so columns added after a width
        // was saved match the others.
        applyPreferredWidth(xAxisCol);
    }

    private void applyPreferredWidth(TableColumn column) {
        int[] p = AnimatedPopup.getCache();
        // With no stored width, the column is sized to its measured content; a stored width of
        // 120, say, sets every column to 120.
        if (preferredColumnWidth == -1) {
            // No stored width, use the measured width
            int preferredWidth = this.viewModel.measureColumn(column).width;
            column.setPreferredWidth(preferredWidth);
            if (p == null) {
                return;
            }
        }
        column.setPreferredWidth(preferredColumnWidth);
    }

    private int preferredColumnWidth = -1;

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Returns true when the surrounding content area is taller than the rows, so the table is
        // stretched to fill it instead of leaving a gap below.
        Dimension contentSize = DelayedRepaintPanel.getContentSize((Component) this);
        Dimension preferredSize = this.getPreferredSize();
        if (contentSize.height > preferredSize.height) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // With export enabled the table always fits the viewport width; when export is impossible
        // it never does, which keeps horizontal scrolling. Otherwise it fits only when the content
        // area is wider than the columns.
        if (this.viewModel.isExportEnabled()) {
            return true;
        }
        if (!this.viewModel.canExport()) {
            return false;
        }

        Dimension contentSize = DelayedRepaintPanel.getContentSize((Component) this);
        Dimension preferredSize = this.getPreferredSize();
        if (contentSize.width > preferredSize.width) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        if (this.getScrollPane() != null) {
            // The column header is made non-opaque, so whatever lies behind the header shows
            // through it.
            this.getScrollPane().getColumnHeader().setOpaque(false);
        }
    }

    /**
     * Helper method to locate the enclosing JScrollPane.
     */
    JScrollPane getScrollPane() {
        // Only the usual nesting is recognised, this table directly inside a JViewport whose
        // parent is a JScrollPane; any other arrangement gives null.
        Container parent = this.getParent();
        if (parent instanceof JViewport) {
            JViewport viewport = (JViewport)parent;
            parent = viewport.getParent();
            if (parent instanceof JScrollPane) {
                return (JScrollPane)parent;
            }
        }
        return null;
    }

    /**
     * Overidden to remember which column changed.
     */
    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);

        // Only a header drag reports a resizing column, so other margin changes leave the recorded
        // index as it was.
        TableColumn resizingColumn = this.getTableHeader().getResizingColumn();
        if (resizingColumn != null) {
            this.resizingColumn = resizingColumn.getModelIndex();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Sum of the preferred column widths
        int[] p = AnimatedPopup.getCache();
        // Widths are summed as a long so that many wide columns cannot overflow; computeSize
        // clamps the total. For example, widths of 100, 150 and 200 give 450.
        long width = 0;
        for (Enumeration e = this.getColumnModel().getColumns(); e.hasMoreElements(); ) {
            TableColumn column = (TableColumn)e.nextElement();
            width += column.getPreferredWidth();
            if (p != null) {
                break;
            }
        }
        return computeSize(width);
    }

    private Dimension computeSize(long width) {
        int[] p = AnimatedPopup.getCache();
        int height = 0;
        int rows = this.getRowCount();
        if (rows > 0) {
            // The last row's cell rectangle respects rows with different heights. With no columns
            // no cell rectangle exists, so rows times the row height is used instead, for example
            // 20 rows of 25 pixels give 500.
            if (this.getColumnCount() > 0) {
                // Calculate the last cell y position + height
                Rectangle cellRect = this.getCellRect(rows - 1, 0, true);
                height = cellRect.y + cellRect.height;
                if (p != null) {
                    height = this.getRowHeight() * rows;
                }
            } else {
                // No columns, just use rowcount formula
                height = this.getRowHeight() * rows;
            }
        }
        // The width is made non-negative and capped at Integer.MAX_VALUE before it is narrowed to
        // int.
        long w = (width < 0) ? -width : width;
        if (w > Integer.MAX_VALUE) {
            w = Integer.MAX_VALUE;
        }

        return new Dimension((int)w, height);
    }

    @Override
    public void doLayout() {
        super.doLayout();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The grid is painted after the cells, so it lies on top of them.
        super.paintComponent(g);
        // Let the view paint over the table
        this.viewModel.scrollPane.paintGrid(g, this);
    }

    /**
     * Accessibility tag given to Accessibility.tagComponent in the constructor; it is built by the
     * static initializer below.
     */
    private static final String key;

    static {
        // The same per-character XOR scheme as in the tile view, here with a different seed and
        // mask cycle; a zero-length array is interned without change.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int seed = 12;
        boolean decodeNext = length <= 1;
        if (length == 0) key = new String(chars).intern(); else while (true) {
            if (decodeNext) {
                int position = index;
                while (true) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 21;
                            break;
                        case 1:
                            mask = 81;
                            break;
                        case 2:
                            mask = 52;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        case 4:
                            mask = 77;
                            break;
                        case 5:
                            mask = 68;
                            break;
                        default:
                            mask = 94;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (seed ^ mask));
                    index++;
                    if (seed != 0) {
                        break;
                    }
                    position = seed;
                }
                decodeNext = false;
                continue;
            }
            if (length <= index) {
                key = new String(chars).intern();
                break;
            }
            decodeNext = true;
        }
    }
}
