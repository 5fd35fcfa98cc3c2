package com.quarelia;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Makes the entry that the user selects in the history list of an {@link ItemPanel} the current one
 * (the list's own updates, see {@link ItemPanel#updatingList}, are ignored).
 */
class ItemSelectionHandler implements ListSelectionListener {
	final ItemPanel panel;
	ItemSelectionHandler(ItemPanel panel) {
		this.panel = panel;
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (panel.updatingList || e.getValueIsAdjusting() || panel.itemList == null) return;
		final int index = panel.itemList.getSelectedIndex();
		if (index < 0 || index >= panel.itemList.getModel().getSize()) return;
		final ActionEntry entry = (ActionEntry) panel.itemList.getModel().getElementAt(index);
		if (entry.index == panel.controller.getCurrentIndex()) return;
		panel.controller.invoke(entry.action);
		panel.updateButtons();
	}
}
