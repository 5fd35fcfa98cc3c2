package com.quarelia;

import com.quarelia.pub.ActionContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class MenuUtils {

	/** Puts the menu on the window's menu bar, that of its main panel, where it is on no bar (the bar was reset). */
	public static void attachMenu(final ActionContext context, final JMenu menu) {
		if (menu.getParent() == null) {
			context.mainPanel.addToolbar(menu);
		}
	}

	/** Paints the component at once, not at the next repaint (a menu whose settings just changed). */
	public static void repaintNow(final JComponent component) {
		if (component != null && component.isShowing()) {
			component.paintImmediately(0, 0, component.getWidth(), component.getHeight());
		}
	}

	/**
	 * Sizes a showing popup to its new contents and moves it back onto the screen of its invoker where it now
	 * reaches over the edge.
	 */
	public static void adjustPopupLocation(final JPopupMenu menu, final Component invoker) {
		if (menu == null || !menu.isShowing()) {
			return;
		}
		menu.pack();
		final GraphicsConfiguration gc = (invoker != null ? invoker : menu).getGraphicsConfiguration();
		if (gc == null) {
			return;
		}
		final Rectangle screen = gc.getBounds();
		final Dimension size = menu.getSize();
		final Point location = menu.getLocationOnScreen();
		final int x = Math.max(screen.x, Math.min(location.x, screen.x + screen.width - size.width));
		final int y = Math.max(screen.y, Math.min(location.y, screen.y + screen.height - size.height));
		if (x != location.x || y != location.y) {
			menu.setLocation(x, y);
		}
	}
}
