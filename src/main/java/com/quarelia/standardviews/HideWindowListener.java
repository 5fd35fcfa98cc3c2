/*
 * Action listener that hides the PopupWindow it was built with each time it receives an action
 * event.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupWindow;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener {

	final PopupWindow window;

	HideWindowListener(PopupWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.window.setVisible(false);
	}

}
