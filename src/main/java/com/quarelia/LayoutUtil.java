package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Small layout helpers of the panels and popups.
 */
public class LayoutUtil {

	/**
	 * The largest preferred width of the components (0 for none), so that they can be given one width.
	 *
	 * @param visibleOnly whether components that are not visible are left out
	 */
	public static int maxPreferredWidth(Component[] components, boolean visibleOnly) {
		int width = 0;
		for (Component component : components) {
			if (component == null || (visibleOnly && !component.isVisible())) {
				continue;
			}
			width = Math.max(width, component.getPreferredSize().width);
		}
		return width;
	}

	/** Lays the component out again at its preferred size, after its content changed: a popup or window is packed. */
	public static void repack(JComponent component) {
		component.revalidate();
		if (component instanceof JPopupMenu) {
			((JPopupMenu) component).pack();
		} else {
			Window window = SwingUtilities.getWindowAncestor(component);
			if (window != null) {
				window.pack();
			}
		}
		component.repaint();
	}

	/**
	 * The size of the area in which the component is shown: the visible part of the viewport that holds it, else the
	 * inside of its parent, else its own size.
	 */
	public static Dimension getContentSize(Component component) {
		Container parent = component.getParent();
		if (parent instanceof JViewport) {
			return ((JViewport) parent).getExtentSize();
		}
		if (parent != null) {
			Insets insets = parent.getInsets();
			return new Dimension(parent.getWidth() - insets.left - insets.right, parent.getHeight() - insets.top - insets.bottom);
		}
		return component.getSize();
	}
}
