package com.quarelia;

import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A small dialog that pops up beside its owner window (TunnelControls' settings popup).
 */
public class PopupDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public PopupDialog(Window owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS, gc);
	}
}
