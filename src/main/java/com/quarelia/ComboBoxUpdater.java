/*
 * Runnable that, when run, passes the visibility reported by isPopupVisibleViaOwner to
 * setPopupVisibleSuper for the stored UI and combo box.
 */
package com.quarelia;

import javax.swing.JComboBox;

class ComboBoxUpdater implements Runnable {
    final LookupComboBoxUI ui;
    final JComboBox comboBox;

    ComboBoxUpdater(LookupComboBoxUI ui, JComboBox comboBox) {
	this.ui = ui;
	this.comboBox = comboBox;
			
    }

    @Override
    public void run() {
	LookupComboBoxUI.setPopupVisibleSuper(ui, comboBox, LookupComboBoxUI.isPopupVisibleViaOwner(ui, comboBox));
    }
}
