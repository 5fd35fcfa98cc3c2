package com.quarelia;

/** Shows a selector's value on an item of its list: the item's selection text is the value's text (empty for none). */
final class WidgetUpdater {

	private WidgetUpdater() {
	}

	static void apply(final CheckBoxWidget<?> item, final Object value) {
		item.setSelectionText(value == null ? "" : value.toString());
	}
}
