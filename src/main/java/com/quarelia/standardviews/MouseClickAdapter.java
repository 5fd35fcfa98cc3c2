/*
 * Turns each mouseClicked event into listener.onClick(), ignoring button, position and click
 * count; other mouse events keep MouseAdapter's empty defaults.
 */
package com.quarelia.standardviews;

import com.quarelia.ClickHandler;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {

	final ImagePreviewPanel owner;
	final ClickHandler listener;

	MouseClickAdapter(ImagePreviewPanel owner, ClickHandler listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		this.listener.onClick();
	}
	
	
}
