package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that a button's content expands into (ExpandingLayout): while the content grows the panel is refreshed,
 * and {@link #panel}, the panel that holds it, is laid out again.
 */
class ExpandingPanel extends JPanel {

	/** The panel whose layout follows the expanding content; none until set. */
	JComponent panel;

	/** Repaints the panel as its content grows. */
	void refresh() {
		repaint();
	}
}
