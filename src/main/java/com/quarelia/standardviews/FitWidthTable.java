/*
 * A table that stretches its columns to fill the viewport only when the content width exceeds its
 * preferred width. Otherwise it keeps its preferred width.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FontAwareTable;

import java.awt.Component;

import javax.swing.table.TableModel;

class FitWidthTable
extends FontAwareTable {
    final SortDialogPanel panel;

    FitWidthTable(SortDialogPanel sortDialogPanel, TableModel tableModel) {
        super(tableModel);
        this.panel = sortDialogPanel;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Returning false keeps the table at its preferred width, so a surrounding scroll pane
        // scrolls horizontally instead of squeezing the columns.
        return DelayedRepaintPanel.getContentSize((Component) this).width > this.getPreferredSize().width;
    }
}
