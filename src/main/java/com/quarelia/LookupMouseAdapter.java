package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.MenuSelectionManager;

class LookupMouseAdapter extends MouseAdapter {

	final LookupTextField owner;

	LookupMouseAdapter(LookupTextField owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
