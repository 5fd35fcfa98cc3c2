package com.quarelia;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that blocks its owner window while it is shown, when it is modal.
 */
public class ModalDialog extends JDialog {

	public ModalDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
