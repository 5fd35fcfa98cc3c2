/*
 * Opens the row-details popup for the given table in the view behind the CanvasTool's panel,
 * passing null for the row indices and true for the last flag.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.RowPopupProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySelectionAction implements ActionListener {
    final CanvasTool panel;
    final DataTable2 table;
    ApplySelectionAction(CanvasTool panel, DataTable2 table) {
        this.panel = panel;
        this.table = table;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        RowPopupProvider.instance.showRowDetails(panel.panel.view, table, null, true);
    }
}
