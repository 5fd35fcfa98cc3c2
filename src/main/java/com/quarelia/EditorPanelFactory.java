package com.quarelia;

/**
 * Makes the submenus that switch the kind of a table's view ({@link Switcher}), each with its panel
 * ({@link KindMenu}) headed by the caption.
 */
public class EditorPanelFactory {

	public static Switcher create(ItemKey item, Object key, Key2 filter, DataTable2 table, Object defaultKind, String caption, String name) {
		final Switcher switcher = new Switcher(caption, new KindMenu(caption), item, key, filter, table, defaultKind);
		switcher.setName(name);
		return switcher;
	}
}
