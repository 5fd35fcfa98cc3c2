package com.quarelia.pub;

/**
 * The toolbar settings of a view, as {@link ViewPanel} applies them to the items of the view's bar: whether each item
 * is to be shown, from the view's {@link ViewToolbarItemsSettings}.
 */
final class ItemOptions {

	/** The view's stored settings; null where it has none (every item is then shown). */
	private final ViewToolbarItemsSettings settings;

	private ItemOptions(final ViewToolbarItemsSettings settings) {
		this.settings = settings;
	}

	/** The settings of the view; a view that is not there yet has none. */
	static ItemOptions of(final SessionView host) {
		return new ItemOptions(host == null ? null : ViewToolbarItemsSettings.load(host));
	}

	/** Whether the item is to be shown. */
	boolean findOption(final ToolbarItem item) {
		return ComponentGroups.isVisibleFor(this.settings, item);
	}
}
