package com.quarelia;

import java.awt.Dimension;

import javax.swing.JComponent;

/** A blank gap between the entries of a menu. */
public class MenuSpacer extends JComponent {

	private static final long serialVersionUID = 1L;

	public MenuSpacer() {
		setPreferredSize(new Dimension(1, 4));
	}
}
