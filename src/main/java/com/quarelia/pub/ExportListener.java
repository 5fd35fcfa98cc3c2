/*
 * Listener that, on any action event, looks up the estimate for its Comparisons2 owner and shows
 * it through EstimateDialog.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
    final Comparisons2 owner;
    ExportListener(Comparisons2 v) { owner=v; }
    public void actionPerformed(final ActionEvent e) {
		EstimateDialog.showFor(Comparisons2.getEstimate(owner));
    }
}
