package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener {
	final ViewContextMenu3 menu;

	ButtonActionListener3(ViewContextMenu3 viewContextMenu3) {
		this.menu = viewContextMenu3;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		this.menu.view.refresh();
	  }
}
