package com.quarelia.dm._legacy;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * The hover and status marks of a block's panel ({@link ConnectorNodePanel}): while the mouse is over the panel,
 * or while the block's data is in a state to show, an outline is painted around the panel, in the error colour
 * for failed data and in the link colour otherwise.
 */
class HoverHandler extends MouseAdapter {

	private final ConnectorNodePanel panel;

	private boolean hovered;

	private ConnectorStatus status;

	private boolean active;

	HoverHandler(ConnectorNodePanel panel) {
		this.panel = panel;
	}

	/** Starts following the mouse over the panel. */
	void install() {
		panel.addMouseListener(this);
	}

	/** Stops following the mouse over the panel. */
	void uninstall() {
		panel.removeMouseListener(this);
		hovered = false;
	}

	/** Paints the marks again. */
	void update() {
		panel.repaint();
	}

	/** Sets the state of the block's data to show (null: none), and whether work on it is in progress. */
	void setStatus(ConnectorStatus status, boolean active) {
		this.status = status;
		this.active = active;
		panel.repaint();
	}

	/** Paints the marks around the bounds with the given opacity. */
	void paint(Graphics2D g, Rectangle2D bounds, float alpha) {
		final boolean failed = status == ConnectorStatus.NO_DATA_FAILED || status == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED;
		if (!hovered && !active && !failed) {
			return;
		}
		final Composite composite = g.getComposite();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g.setColor(failed ? ConnectorNode.errorColor : ConnectorNode.LINK_COLOR);
		g.setStroke(new BasicStroke(active ? 2f : 1f));
		g.draw(new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth() - 1, bounds.getHeight() - 1));
		g.setComposite(composite);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		panel.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hovered = false;
		panel.repaint();
	}
}
