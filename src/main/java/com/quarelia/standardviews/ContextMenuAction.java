package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The item of a results view's popup on its selected result sets ({@link ResultsView#onPopup}): clears the selection
 * and tells the view's listeners that its filter changed.
 */
class ContextMenuAction implements ActionListener {

	private final ResultsView panel;

	ContextMenuAction(ResultsView panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.refreshIfCleared();
		panel.owner.fireChangeEvent(true);
	}
}
