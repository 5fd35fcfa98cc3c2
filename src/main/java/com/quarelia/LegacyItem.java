package com.quarelia;

/**
 * An older command that the file menu offers in its submenu under its label (FileMenu.addLegacyItem); it works on
 * the source of the open document.
 */
public abstract class LegacyItem implements FileActionHandler {

	/** The text of the item's menu entry. */
	public abstract String getLabel();
}
