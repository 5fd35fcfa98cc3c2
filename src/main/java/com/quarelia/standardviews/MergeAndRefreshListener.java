/*
 * On each action, builds a new list from the first collection followed by the second. It applies
 * that list to the controller's view state and repaints the controller.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

class MergeAndRefreshListener implements ActionListener {
	final Collection data;
	final Collection next;
	final ViewController v;
	
	MergeAndRefreshListener(Collection data, Collection cols, ViewController v) {
		this.data = data;
		this.next = cols;
		this.v = v;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Copying first leaves both given collections unchanged; items present in both appear
		// twice.
		ArrayList l = new ArrayList(data);
		l.addAll(next);
		this.v.viewState.applyItems(l, true, true);
		this.v.repaint();
	  }
}
