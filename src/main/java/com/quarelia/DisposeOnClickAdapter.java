package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener used to close the window on mouse press.
 */
class DisposeOnClickAdapter extends MouseAdapter {
	final PopupWindow dialog;

	DisposeOnClickAdapter(PopupWindow dialog) {	this.dialog = dialog;	}

	public void mousePressed(MouseEvent e) { dialog.dispose();	}
}
