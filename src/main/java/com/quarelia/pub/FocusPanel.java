/*
 * A transparent, focusable panel whose focus traversal is run by a FocusRootTraversalPolicy built
 * over itself.
 */
package com.quarelia.pub;

import java.awt.LayoutManager;

import javax.swing.JPanel;

class FocusPanel extends JPanel {

	FocusPanel(LayoutManager lm) {
		super(lm);
		setFocusTraversalPolicy(new FocusRootTraversalPolicy(this));
		setFocusable(true);
		setOpaque(false);
	}

}
