package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The mouse on the list of a mode list panel: the popup trigger opens the context menu of the item under the
 * pointer, a double click configures that item (as the configure button and menu entry do).
 */
class ListMouseHandler extends MouseInputAdapter {

	final ModeListPanel owner;

	ListMouseHandler(ModeListPanel owner) {
		this.owner = owner;
	}

	private java.awt.Point pointInList(MouseEvent e) {
		return SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), owner.list);
	}

	private int indexAt(MouseEvent e) {
		final java.awt.Point p = pointInList(e);
		final int index = owner.list.locationToIndex(p);
		if (index < 0 || !owner.list.getCellBounds(index, index).contains(p))
			return -1;
		return index;
	}

	private void showPopupIfTriggered(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		final int index = indexAt(e);
		if (index >= 0) {
			final java.awt.Point p = pointInList(e);
			owner.showContextMenu(index, p.x, p.y);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
			return;
		final int index = indexAt(e);
		if (index >= 0)
			owner.configureItem(index);
	}
}
