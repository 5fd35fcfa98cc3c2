package com.quarelia.pub;

import com.quarelia.ActionTab;

import java.awt.Component;

/**
 * The tabs of a window's action menu: the admin items (open, export, cut, copy, paste, quit), the style
 * items (fields, tables, filters, sort, rows, columns) and the other menus. The name of a tab is what
 * the settings keep as the selected tab.
 */
public enum ActionTabType {

	ADMIN,
	STYLE,
	OTHER;

	/**
	 * Creates the tab of this type for the given registry.
	 */
	public ActionTab createAction(ActionRegistry registry) {
		return new ActionTab(registry, this);
	}

	/**
	 * Returns the tab that a component of a content panel goes to: the one its name gives, else OTHER.
	 */
	public static ActionTabType forComponent(Component component) {
		String name = component == null ? null : component.getName();
		if (name != null) {
			for (ActionTabType type : values()) {
				if (type.name().equalsIgnoreCase(name)) return type;
			}
		}
		return OTHER;
	}
}
