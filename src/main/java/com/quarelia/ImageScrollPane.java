package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The scroll pane that shows the images of an item over the background of its view: the pane and its
 * viewport are see-through and have no border.
 */
public class ImageScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public ImageScrollPane(JComponent view) {
		super(view);
		clear();
	}

	/** Takes the look of the current theme again, and stays see-through. */
	public void applyTheme() {
		ComponentUtil.applyTheme(this);
		clear();
	}

	private void clear() {
		setOpaque(false);
		getViewport().setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setViewportBorder(null);
	}
}
