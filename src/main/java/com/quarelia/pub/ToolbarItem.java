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

	/** Shows or hides the item as the view's toolbar settings say. */
	default void applyOption(final boolean shown) {
		if (this instanceof Component) {
			((Component) this).setVisible(shown);
		}
	}

	/** The component that stands for the item in the bar: the item itself. */
	default Component getBarComponent() {
		return this instanceof Component ? (Component) this : null;
	}

	/** What the item is known by in the settings: its id; null for an item that cannot be stored. */
	default String getDescriptor() {
		return getItemId();
	}

	/** Whether the item's client key is kept while the bar is laid out: items with an id are. */
	default boolean isTracked() {
		return getItemId() != null;
	}
}
