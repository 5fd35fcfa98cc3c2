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
	 * The name under which the item is shown and found by a filter.
	 */
	default String getDisplayName() {
		return getLabel();
	}

	/**
	 * The value that the item stands for where a choice of it is made, or null where that is the item itself.
	 */
	default Object getValue() {
		return null;
	}

	/**
	 * The key by which the item is found, or null.
	 */
	default String getKey() {
		return null;
	}

	/**
	 * The key by which the item is sorted: its key.
	 */
	default String getSortKey() {
		return getKey();
	}

	/**
	 * The place of the item among the others; items without one keep 0.
	 */
	default int getOrder() {
		return 0;
	}

	/**
	 * The icon shown before the label, or null.
	 */
	default Icon getIcon() {
		return null;
	}

	/**
	 * The path of the icon shown before the label, or null.
	 */
	default String getIconPath() {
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
	 * The colour that marks the item's state (legacy, in development...), or null for none.
	 */
	default Color getStatusColor() {
		return null;
	}

	/**
	 * The colour of the label's text, or null for the list's own (as {@link #getColor()}).
	 */
	default Color getTextColor() {
		return getColor();
	}

	/**
	 * The properties of the item as one text (EsriLayerResult: its id and name as a query string), or null for none.
	 */
	default String getProperties() {
		return null;
	}

	/**
	 * The background colour of the item, or null for the list's own.
	 */
	default Color getBackgroundColor() {
		return null;
	}

	/**
	 * A shorter form of the label, for narrow places.
	 */
	default String getShortName() {
		return getLabel();
	}

	/**
	 * Further names of the item, shown after the label, or none.
	 */
	default String[] getNames() {
		return new String[0];
	}

	/**
	 * A text shown in a second column beside the label, or null.
	 */
	default String getSecondaryText() {
		return null;
	}

	/**
	 * A title shown above the label, or null.
	 */
	default String getTitle() {
		return null;
	}

	/**
	 * A text that describes the item and its values, for logs and details.
	 */
	default String describe() {
		return toString();
	}

	/**
	 * The id of the item, or null.
	 */
	default String getId() {
		return null;
	}

	/**
	 * The rank by which the item is ordered, or -1 for none.
	 */
	default int getRank() {
		return -1;
	}

	/**
	 * A help text for the item, or null.
	 */
	default String getHelpText() {
		return null;
	}

	/**
	 * A line shown under the label, or null.
	 */
	default String getSubtitle() {
		return null;
	}

	/**
	 * The caption that stands above the item's group, or null.
	 */
	default String getCaption() {
		return null;
	}

	/**
	 * The name of the item in its own language, or null.
	 */
	default String getNativeName() {
		return null;
	}

	/**
	 * The group under which the item is listed, or null.
	 */
	default String getGroup() {
		return null;
	}

	/**
	 * The name of a font that can show the label, or null for the list's own.
	 */
	default String getFontName() {
		return null;
	}

	/**
	 * The colour of the label, or null for the list's own.
	 */
	default Color getForeground() {
		return getColor();
	}

	/**
	 * The background colour of the item, or null for the list's own.
	 */
	default Color getBackground() {
		return getBackgroundColor();
	}

	/**
	 * The place of the item when sorted; -1 when it has none and sorts by its label.
	 */
	default int getPriority() {
		return -1;
	}

	default int getSortOrder() {
		return getPriority();
	}

	default int getIndex() {
		return getPriority();
	}

	/** The place of the item when sorted, as {@link #getPriority()}. */
	default int getSortIndex() {
		return getPriority();
	}

	/**
	 * A short hint shown beside the item, or null.
	 */
	default String getHint() {
		return null;
	}

	/**
	 * A second colour of the item (e.g. for a swatch beside the label), or null.
	 */
	default Color getSecondaryColor() {
		return null;
	}

	/**
	 * The key code (java.awt.event.KeyEvent.VK_...) that chooses the item, or 0 for none.
	 */
	default int getKeyCode() {
		return 0;
	}

	/**
	 * The text of the item's keyboard shortcut, or null.
	 */
	default String getShortcut() {
		return null;
	}

	/**
	 * A text that describes the item, shown with or under its label, or null.
	 */
	default String getDescription() {
		return null;
	}

	/**
	 * A note shown with the item (e.g. in its details), or null.
	 */
	default String getNote() {
		return null;
	}

	/**
	 * The name of the entity that the item stands for: its label.
	 */
	default String getEntityName() {
		return getLabel();
	}

	/**
	 * The colour of the item's text, or null for the default.
	 */
	default Color getForegroundColor() {
		return null;
	}
}
