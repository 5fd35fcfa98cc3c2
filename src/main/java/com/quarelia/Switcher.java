package com.quarelia;

import javax.swing.JMenu;

/**
 * A submenu that switches the kind of a table's view (FileMenuContributor's type selector): it shows its panel
 * {@link #settings}, and keeps the setting that it switches - the item key and key of the setting, the filter key,
 * the table and the default kind (see {@link EditorPanelFactory#create}).
 */
public class Switcher extends JMenu {

	/** The panel that the submenu shows. */
	public final KindMenu settings;

	public final ItemKey item;
	public final Object key;
	public final Key2 filter;
	public final DataTable2 table;
	public final Object defaultKind;

	public Switcher(String caption, KindMenu settings, ItemKey item, Object key, Key2 filter, DataTable2 table, Object defaultKind) {
		super(caption);
		this.settings = settings;
		this.item = item;
		this.key = key;
		this.filter = filter;
		this.table = table;
		this.defaultKind = defaultKind;
		add(settings);
	}
}
