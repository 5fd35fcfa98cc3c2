/*
 * Refreshes the view held by the given host each time the action fires, for example on a button
 * click.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener {
	final ViewportHost menu;

	ButtonActionListener3(ViewportHost viewContextMenu3) {
		this.menu = viewContextMenu3;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		this.menu.view.refresh();
	  }
}
