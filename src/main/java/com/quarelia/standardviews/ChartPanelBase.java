package com.quarelia.standardviews;

import javax.swing.JPanel;

/**
 * A panel drawn beside or over a chart component ({@code host}): rulers, previews, transparent covers.
 */
@SuppressWarnings("serial")
abstract class ChartPanelBase extends JPanel {

	/** The chart component this panel belongs to. */
	final javax.swing.JComponent host;

	ChartPanelBase(final javax.swing.JComponent host) {
		this.host = host;
		setOpaque(false);
	}

}
