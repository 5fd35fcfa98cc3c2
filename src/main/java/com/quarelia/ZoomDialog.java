package com.quarelia;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

import javax.swing.JDialog;

/** The window of a view's zoom popup (standardviews.ZoomPopup), on the screen of the view. */
public class ZoomDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ZoomDialog(final Frame owner, final String title, final boolean modal, final GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public ZoomDialog(final Dialog owner, final String title, final boolean modal, final GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}
}
