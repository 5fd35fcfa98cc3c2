package com.quarelia.pub;

import java.awt.Component;

/**
 * A component of a view's toolbar that the user may show or hide: its label and
 * tooltip, and the id under which its visibility is stored in the toolbar settings.
 */
public interface ToolbarItem {

	String getLabel();

	String getTooltip();

	boolean isTabFocusable();

	/** The id under which the item's visibility is stored: the component's name; null where it has none. */
	default String getItemId() {
		return this instanceof Component ? ((Component) this).getName() : null;
	}

	/** Whether the item is always shown, whatever the settings say. */
	default boolean isMandatory() {
		return false;
	}

	/** Whether the item is shown now. */
	default boolean isShown() {
		return this instanceof Component && ((Component) this).isVisible();
	}
}
