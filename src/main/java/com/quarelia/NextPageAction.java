/*
 * Swing action that moves the tab selection forward by one, or back to index 1 when the current
 * index is out of range.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.quarelia.bean.Bean;

class NextPageAction extends AbstractAction {
	final Tabs tabs;

	NextPageAction(Tabs tabs) {
		this.tabs = tabs;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		Bean[] tabs2 = Tab.getSharedParts();
		int selected = this.tabs.getSelectedIndex();
		int n = this.tabs.getVisibleTabCount();
		// Example with n = 5: index 2 goes to 3 and index 4 goes to 5, while 0 or 5 go to 1; a
		// null shared-parts array also forces 1.
		if (selected > 0  &&  selected < n) { // normal section
			selected++;
			if (tabs2 == null) {
				selected = 1;
			}
		} else {
			selected = 1;
		}
		this.tabs.selectTabAtIndex(selected);
	}

}
