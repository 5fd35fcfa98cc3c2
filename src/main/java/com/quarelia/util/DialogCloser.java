/*
 * Window listener that disposes a dialog when a close is requested and notifies the ActionOwner
 * once the closed event follows.
 */
package com.quarelia.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class DialogCloser extends WindowAdapter {

	DialogCloser(DialogProvider owner, JDialog dialog, ActionOwner closeListener) {		
		this.owner = owner;
		this.dialog = dialog;
		this.closeListener = closeListener;
	}

	final DialogProvider owner;
	final JDialog dialog;
	final ActionOwner closeListener;
	
	/**
	 * dispose() makes Swing deliver windowClosed, so onClosed runs only after the dialog has been
	 * released.
	 */
	@Override
	public void windowClosing(WindowEvent e) { dialog.dispose(); }
	@Override
	public void windowClosed(WindowEvent e) { closeListener.onClosed(); }
	
}
