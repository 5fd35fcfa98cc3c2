/*
 * Left-button presses and drags on the overview scroll the flow panel's viewport. The pressed
 * point, mapped back through the overview's view transform, ends up at the viewport's centre,
 * clamped to the panel's bounds.
 */
package com.quarelia.dm._legacy;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Moves the visible area of an overview's flow panel so that it is centred on
 * the point of the overview that is pressed or dragged.
 */
class OverviewMouseHandler extends MouseInputAdapter {

	final ThumbnailOverview overview;

	OverviewMouseHandler(final ThumbnailOverview overview) {
		this.overview = overview;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			centreOn(e.getPoint());
		}
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			centreOn(e.getPoint());
		}
	}

	private void centreOn(final Point p) {
		final FlowPanel flowPanel = overview.flowPanel;
		// Only a viewport parent can be scrolled; otherwise the event is ignored.
		if (!(flowPanel.getParent() instanceof JViewport)) {
			return;
		}
		final JViewport viewport = (JViewport) flowPanel.getParent();
		final Point2D.Float target = overview.getViewTransform().inversePointOf(p);
		final Rectangle view = viewport.getViewRect();
		// The left edge is the target minus half the view width, kept within 0 to panel width
		// minus view width. For example, target 500, view 200 and panel 600 give min(400, 400) =
		// 400, while target 50 gives -50, clamped to 0.
		final int x = Math.max(0, Math.min(Math.round(target.x) - view.width / 2, flowPanel.getWidth() - view.width));
		final int y = Math.max(0, Math.min(Math.round(target.y) - view.height / 2, flowPanel.getHeight() - view.height));
		viewport.setViewPosition(new Point(x, y));
		overview.repaint();
	}
}
