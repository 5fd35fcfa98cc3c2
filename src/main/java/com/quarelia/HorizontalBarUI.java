package com.quarelia;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The look of a {@link HorizontalBar}: the bar runs across the component's width, inside its insets, and is
 * painted in the component's foreground colour.
 */
public class HorizontalBarUI extends ComponentUI {

	private JComponent bar;

	public static ComponentUI createUI(JComponent c) {
		return new HorizontalBarUI();
	}

	@Override
	public void installUI(JComponent c) {
		this.bar = c;
	}

	@Override
	public void uninstallUI(JComponent c) {
		this.bar = null;
	}

	/** Where the bar lies in its component; empty while the UI is on none. */
	public Rectangle getBarBounds() {
		if (bar == null) {
			return new Rectangle();
		}
		java.awt.Insets insets = bar.getInsets();
		return new Rectangle(insets.left, insets.top, Math.max(0, bar.getWidth() - insets.left - insets.right),
				Math.max(0, bar.getHeight() - insets.top - insets.bottom));
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Rectangle r = getBarBounds();
		g.setColor(c.getForeground());
		g.fillRect(r.x, r.y, r.width, r.height);
	}
}
