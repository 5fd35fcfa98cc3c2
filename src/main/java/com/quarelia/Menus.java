package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Builds the menus of a view's properties.
 */
public class Menus {

	/**
	 * The menu of a property of a view: a menu with the title, icon and tool tip given, holding the entries (those
	 * that are components), for the property's option on the view's context and at the given place.
	 */
	public static JMenu createPropertyMenu(String title, Property<String> option, Object icon, ViewContext context, Object toolTip, List entries, MenuPlacement placement) {
		final JMenu menu = new JMenu(title);
		if (icon instanceof Icon) {
			menu.setIcon((Icon) icon);
		}
		if (toolTip != null) {
			menu.setToolTipText(toolTip.toString());
		}
		for (final Object entry : entries) {
			if (entry instanceof Component) {
				menu.add((Component) entry);
			}
		}
		return menu;
	}
}
