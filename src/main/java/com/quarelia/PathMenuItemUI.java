/*
 * Swing menu item UI that builds the selection path from the enclosing popup, and for MenuItem
 * instances clicks the item directly instead of running the basic click handling. The shape of the
 * path depends on whether SplitDivider's shared value is set.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class PathMenuItemUI extends BasicMenuItemUI {

	public static ComponentUI createUI(JComponent c) {
		return new PathMenuItemUI();
	}

	@Override
	public MenuElement[] getPath() {
		return getPathFor(menuItem);

	}

	protected boolean isClickable() {
		if (menuItem instanceof MenuItem)
			return false;
		return true;
	}

	/**
	 * BasicMenuItemUI.doClick also clears the selection manager's path, while the direct
	 * doClick(0) leaves that path in place.
	 */
	@Override
	protected void doClick(MenuSelectionManager msm) {
		if (isClickable()) {
			super.doClick(msm);
		} else {
			if (msm == null)
				msm = MenuSelectionManager.defaultManager();
			menuItem.doClick(0);
		}
	}

	public static MenuElement[] getPathFor(MenuElement element) {

		JPopupMenu root;
		String contentID = SplitDivider.getSharedValue();
		if (element instanceof JPopupMenu) {
			root = (JPopupMenu) element;
			if (contentID == null)
				root = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component) element);
		} else {
			root = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component) element);
		}

		// Without an enclosing popup, the path is the element alone.
		if (root == null)
			return new MenuElement[] { element };

		// With no shared value and an invoking menu whose path is bar, M, an item yields bar, M,
		// popup, popup, item, because root is added twice and the parent walk stops after the
		// element.
		List<MenuElement> head = new ArrayList<MenuElement>();
		if (root.getInvoker() instanceof JMenu) {
			head.addAll(Arrays.asList(((BasicMenuUI) ((JMenu) root.getInvoker()).getUI()).getPath()));
			head.add(root);
			if (contentID == null)
				head.add(root);
		} else {
			head.add(root);
		}

		List<MenuElement> tail = new ArrayList<MenuElement>();
		Component cur = (Component) element;
		while (cur != null && cur != root) {
			if (cur instanceof MenuElement)
				tail.add(0, (MenuElement) cur);
			cur = cur.getParent();
			if (contentID == null)
				break; // only first one
		}

		tail.addAll(0, head);
		return tail.toArray(new MenuElement[tail.size()]);
	}
}
