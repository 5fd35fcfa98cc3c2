package com.quarelia;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class MenuSupport {

	/** The selected menu path up to and including the given element; empty when the element is not on it. */
	public static List<MenuElement> getVisiblePath(MenuElement element) {
		List<MenuElement> path = new ArrayList<MenuElement>();
		for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
			path.add(e);
			if (e == element) {
				return path;
			}
		}
		path.clear();
		return path;
	}

	/**
	 * Lets the mouse wheel move the selection through the items of the menu that the button
	 * opens (the button itself takes no wheel events); a button without a menu is left as it is.
	 */
	public static void bindScroll(AbstractButton button) {
		if (!(button instanceof JMenu)) {
			return;
		}
		final JPopupMenu popup = ((JMenu) button).getPopupMenu();
		popup.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				final MenuElement[] items = popup.getSubElements();
				if (items.length == 0) {
					return;
				}
				final MenuSelectionManager manager = MenuSelectionManager.defaultManager();
				final MenuElement[] path = manager.getSelectedPath();
				int current = -1;
				for (int i = 0; i < items.length; i++) {
					for (MenuElement p : path) {
						if (p == items[i]) {
							current = i;
						}
					}
				}
				final int step = e.getWheelRotation() < 0 ? -1 : 1;
				final int next = current < 0 ? (step > 0 ? 0 : items.length - 1) : Math.floorMod(current + step, items.length);
				final List<MenuElement> newPath = getVisiblePath(popup);
				if (newPath.isEmpty()) {
					return;
				}
				newPath.add(items[next]);
				manager.setSelectedPath(newPath.toArray(new MenuElement[newPath.size()]));
				e.consume();
			}
		});
	}
}
