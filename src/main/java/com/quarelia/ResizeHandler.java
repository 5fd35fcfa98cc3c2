package com.quarelia;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets the user resize an editable panel by dragging its lower right corner. While the corner is dragged the
 * panel takes the new size; when the mouse is released the panel stores the size and the change is announced.
 */
public class ResizeHandler extends MouseAdapter {

	/** The width, in pixels, of the corner area that starts a resize. */
	private static final int CORNER = 8;

	private final BasePanel2 panel;
	private final ChangeNotifier changeNotifier;
	private Dimension startSize;
	private int startX;
	private int startY;

	public ResizeHandler(BasePanel2 panel, ChangeNotifier changeNotifier) {
		this.panel = panel;
		this.changeNotifier = changeNotifier;
		panel.addMouseListener(this);
		panel.addMouseMotionListener(this);
	}

	private boolean isInCorner(MouseEvent e) {
		return e.getX() >= panel.getWidth() - CORNER && e.getY() >= panel.getHeight() - CORNER;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		panel.setCursor(isInCorner(e) ? Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR) : null);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (isInCorner(e)) {
			startSize = panel.getSize();
			startX = e.getXOnScreen();
			startY = e.getYOnScreen();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (startSize == null) {
			return;
		}
		final Dimension size = new Dimension(Math.max(CORNER, startSize.width + e.getXOnScreen() - startX),
				Math.max(CORNER, startSize.height + e.getYOnScreen() - startY));
		panel.setPreferredSize(size);
		panel.setMinimumSize(size);
		panel.setMaximumSize(size);
		panel.revalidate();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (startSize == null) {
			return;
		}
		startSize = null;
		panel.storeSize(panel.getPreferredSize());
		if (changeNotifier != null) {
			changeNotifier.notifyListeners();
		}
	}
}
