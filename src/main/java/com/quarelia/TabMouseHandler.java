package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The mouse listener of a {@link Tabs} panel and of each of its tabs: hover, activation and
 * dragging tabs into a new order.
 */
class TabMouseHandler extends MouseInputAdapter {

	final Tabs owner;

	TabMouseHandler(Tabs owner) {
		this.owner = owner;
	}

	/** The listener of a tab strip: the strip's mouse events go to its tabs. */
	TabMouseHandler(TabStripPanel strip) {
		this(strip.tabs);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		owner.updateHover(owner.toLocalPoint(e));
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.updateHover(owner.toLocalPoint(e));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.updateHover(null);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.handlePress(e);
		owner.mousePressed(e);
		if (SwingUtilities.isLeftMouseButton(e)) {
			owner.startDrag(owner.toLocalPoint(e));
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		owner.endDrag(owner.toLocalPoint(e));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.finishDrag(owner.toLocalPoint(e));
		owner.mouseReleased(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.mouseClicked(e);
	}
}
