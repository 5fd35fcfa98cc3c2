package com.quarelia;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

import javax.swing.JDialog;

/**
 * A window of the program on a given screen: a dialog owned by a frame or by a dialog. {@link FullScreenWindow}
 * builds on it.
 */
@SuppressWarnings("serial")
public class WindowBase extends JDialog {

	public WindowBase(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public WindowBase(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}
}
