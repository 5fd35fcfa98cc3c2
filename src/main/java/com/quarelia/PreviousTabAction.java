/*
 * Swing action that selects the tab before the current one, wrapping to the visible tab count.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousTabAction extends AbstractAction {

	final Tabs tabs;

	PreviousTabAction(Tabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		com.quarelia.bean.Bean[] bvs = Tab.getSharedParts();

		int index = this.tabs.getSelectedIndex();

		// For example, index 3 goes to 2, while index 1 or lower goes to getVisibleTabCount().
		int newIndex = index > 1 ? index - 1 : this.tabs.getVisibleTabCount();

		// When shared parts are null, the jump to the visible count happens even from higher
		// indices.
		if (index > 1 && bvs == null) {
			newIndex = this.tabs.getVisibleTabCount();
		}

		this.tabs.selectTabAtIndex(newIndex);

	}

}
