package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

/**
 * An item that lists, menus and combo boxes show: a label, with an optional
 * icon, tooltip and colours.
 */
public interface DisplayItem {

	/**
	 * The text shown for the item.
	 */
	default String getLabel() {
		return toString();
	}

	default String getName() {
		return getLabel();
	}

	default String getText() {
		return getLabel();
	}

	/**
	 * The key by which the item is found, or null.
	 */
	default String getKey() {
		return null;
	}

	/**
	 * The icon shown before the label, or null.
	 */
	default Icon getIcon() {
		return null;
	}

	/**
	 * The tooltip of the item, or null.
	 */
	default String getTooltip() {
		return null;
	}

	default String getToolTip() {
		return getTooltip();
	}

	/**
	 * The colour of the label, or null for the list's own.
	 */
	default Color getColor() {
		return null;
	}

	/**
	 * The background colour of the item, or null for the list's own.
	 */
	default Color getBackgroundColor() {
		return null;
	}
}
