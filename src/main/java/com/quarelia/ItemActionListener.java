package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {

	final ViewContext2 target;
	final DeviceRef item;

	ItemActionListener(final ViewContext2 target, final DeviceRef item) {
		this.target = target;
		this.item = item;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.target.selectDevice(this.item);
	}
}
