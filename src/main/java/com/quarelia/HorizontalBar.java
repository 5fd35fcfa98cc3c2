package com.quarelia;

import javax.swing.JComponent;

/**
 * A component that shows a horizontal bar, drawn and placed by its {@link HorizontalBarUI}; MouseEventFilter
 * ignores a press close to the bar.
 */
public class HorizontalBar extends JComponent {

	public HorizontalBar() {
		setUI(new HorizontalBarUI());
	}
}
