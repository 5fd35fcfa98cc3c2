package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line at the foot of a panel: one line of text that the panel sets when its document changes.
 */
public class StatusBar extends JLabel {

	public StatusBar() {
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	/** Shows the status text. */
	public void setStatus(String status) {
		setText(status);
		refresh();
	}

	/** Shows the status text (as {@link #setStatus(String)}). */
	public void show(String status) {
		setStatus(status);
	}

	/** Lays the line out again and repaints it. */
	public void refresh() {
		revalidate();
		repaint();
	}
}
