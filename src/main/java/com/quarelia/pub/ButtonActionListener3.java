package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener {

	ButtonActionListener3(ItemListPanel itemListPanel) {
		this.panel=itemListPanel;
	}
	final ItemListPanel panel;

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.close();
	}
}
