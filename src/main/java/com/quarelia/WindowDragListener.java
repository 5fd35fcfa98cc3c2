/*
 * Moves a window as the mouse drags over a component; by default that component is the window
 * itself.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class WindowDragListener extends MouseInputAdapter {

	private final Window window;
	protected Point dragOffset;

	public WindowDragListener(Window window) {
		this(window, window);
	}

	public WindowDragListener(Window window, Component component) {
		this.window = window;
		ComponentUtils.addInputListener(component, (MouseInputListener) this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Offset between the origin of the window's parent and the press point. For example, a
		// parent at (100, 50) pressed at (10, 5) gives (90, 45).
		dragOffset = new Point(window.getParent().getX() - e.getX(), window.getParent().getY() - e.getY());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Drags that did not start with a press, or that come after a release, are ignored.
		if (dragOffset == null)
			return;
		Point location = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), window.getParent());
		window.setLocation(location.x + dragOffset.x, location.y + dragOffset.y);
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent) {
		dragOffset = null;
	}

}
