package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** The hide button of a tag row (TagRowPanel): hides the row from the tag list, which lays itself out again. */
class HideListener implements ActionListener {

	final TagRowPanel row;
	final ItemListPanel model;

	HideListener(TagRowPanel row, AbstractButton button, ItemListPanel model) {
		this.row = row;
		this.model = model;
		button.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		row.setVisible(false);
		model.updateLayout();
	}
}
