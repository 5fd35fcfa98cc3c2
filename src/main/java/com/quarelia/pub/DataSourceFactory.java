package com.quarelia.pub;

import com.quarelia.LinkButton;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * A menu of further entries of the welcome screen: a section of the welcome screen shows it as a link that opens
 * the menu.
 */
public class DataSourceFactory extends JPopupMenu {

	public DataSourceFactory() {
	}

	/**
	 * Adds a link that opens this menu to a section of the welcome screen; without a message the link shows the
	 * arrow of a submenu.
	 */
	public LinkButton addTo(final WelcomeButton section, final String message) {
		return addTo(section, message, null);
	}

	/**
	 * Adds a link that opens this menu to a section of the welcome screen, and returns it.
	 *
	 * @param section the section of the welcome screen
	 * @param message the text of the link, or null to show the arrow of a submenu
	 * @param tooltip the tooltip of the link, or null for none
	 */
	public LinkButton addTo(final WelcomeButton section, final String message, final String tooltip) {
		final LinkButton link = new LinkButton(message, null);
		if (message == null) {
			link.setIcon(UIManager.getIcon("Menu.arrowIcon"));
		}
		link.setToolTipText(tooltip);
		section.addRow(link);
		new ContextMenuPopupNotifier(this, this, link);
		return link;
	}

	/**
	 * Called before the menu is shown: the entries that stand for an action follow the enabled state of their
	 * action.
	 */
	void onPopupShown() {
		for (final Component component : getComponents()) {
			if (component instanceof JMenuItem) {
				final Action action = ((JMenuItem) component).getAction();
				if (action != null) {
					component.setEnabled(action.isEnabled());
				}
			}
		}
	}
}
