package com.quarelia;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of components laid out from the left.
 */
public class RowPanel2 extends JPanel {

	public RowPanel2() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		setOpaque(false);
	}
}
