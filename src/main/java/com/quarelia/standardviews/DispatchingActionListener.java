package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.EdtUtil;

class DispatchingActionListener implements ActionListener {
	final OptionPanel2 owner;
	/** The panel whose check box this listens to: the same as {@link #owner}. */
	final OptionPanel2 holder;

	DispatchingActionListener(OptionPanel2 owner) {
		this.owner = owner;
		this.holder = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EdtUtil.invokeLater2(new CheckboxClickTask(this));
	}
}
