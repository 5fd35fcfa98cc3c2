package com.quarelia.standardviews;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Hands the clicks on an {@link HtmlDetails} panel and its parts to the panel (a click off its links clears the
 * selection).
 */
class ClickHandler extends MouseInputAdapter {

	final HtmlDetails owner;

	ClickHandler(HtmlDetails owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.handleClick(e);
	}
}
