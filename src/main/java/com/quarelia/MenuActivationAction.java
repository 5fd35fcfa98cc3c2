package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

class MenuActivationAction extends AbstractAction {
	private JMenu menu;
	private boolean fromMenuBar = false;
	private static final String lookupKey = "".intern();
	/**
	 * Creates a new <code>MenuActivationAction</code> that expands the associated <code>menu</code>.
	 *
	 * @param name         the button label
	 * @param menu         the menu to expand
	 * @param fromMenuBar  indicates that the selection activated from a menu bar
	 */
	MenuActivationAction(String name, JMenu menu, boolean fromMenuBar) {
		super(name);
		this.menu = menu;
		this.fromMenuBar = fromMenuBar;
	}
	private JMenu resolveMenu(ActionEvent e) {
		if (e.getSource() instanceof JMenu)
			return (JMenu)e.getSource();
		else
			return menu;
	}
	/**
	 * Invoked when an action occurs.
	 * @param e the action event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String _key = KeyProvider.getKey();
		JMenu menu = resolveMenu(e);
		if (!DelayedMenuUI.delayEnabled) {
			JPopupMenu activePopup = DelayedMenuUI.getActivePopupMenu();
			JPopupMenu parentPopup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, menu);
			if (activePopup != null && activePopup != parentPopup) {
				// another popup menu is currently open
				return;
			}
		}
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		if (fromMenuBar) {
			// select the path from the menu bar down into the menu's popup
			MenuElement menuBar = DelayedMenuUI.findMenuElement(menu);
			if (menuBar != null && menuBar instanceof JMenuBar) {
				MenuElement[] subMenuElements = menu.getPopupMenu().getSubElements();
				MenuElement[] newSelection;
				if (subMenuElements.length <= 0 || _key == null) {
					newSelection = new MenuElement[3];
					newSelection[0] = menuBar;
					newSelection[1] = menu;
					newSelection[2] = menu.getPopupMenu();
				} else {
					newSelection = new MenuElement[4];
					newSelection[0] = menuBar;
					newSelection[1] = menu;
					newSelection[2] = menu.getPopupMenu();
					newSelection[3] = subMenuElements[0];
				}
				msm.setSelectedPath(newSelection);
			}
			if (_key != null) {
				return;
			}
		}
		// if this menu ends the current selection, extend it into the menu's popup
		MenuElement[] selectedPath = msm.getSelectedPath();
		if (selectedPath.length > 0 && selectedPath[selectedPath.length - 1] == menu  ) {
			DelayedMenuUI.pushSelectedElement(selectedPath, menu.getPopupMenu());
		}
	}
}
