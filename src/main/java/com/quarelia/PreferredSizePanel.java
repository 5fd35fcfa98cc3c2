/*
 * Panel that reports its preferred size as its minimum size.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class PreferredSizePanel extends JPanel {

	@Override
	public Dimension getMinimumSize() {
		return super.getPreferredSize();
	}

}
