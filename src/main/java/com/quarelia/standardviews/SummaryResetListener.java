/*
 * On an action event, turns off the frozen summary bar and the overall summary row in the table
 * context's settings, then applies those summary bar settings back to the panel's table.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryResetListener implements ActionListener {
    final ColumnHeaderPanel panel;
  
    SummaryResetListener(ColumnHeaderPanel panel) {
        this.panel = panel;
    }
  
    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.table.context.getSettings().summaryBars.frozenSummaryBar = false;
        panel.table.context.getSettings().summaryBars.showOverallSummaryRow = false;
        panel.table.context.getSettings().summaryBars.apply(panel.table);
    }
}
