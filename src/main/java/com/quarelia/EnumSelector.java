package com.quarelia;

import java.util.List;

/**
 * Chooses one of the items of an enum setting and stores the chosen item in the setting of the table.
 */
class EnumSelector<E> extends BaseSelector {

	private final DataTable2 table;

	private final Key2 key;

	private final Property<E> property;

	EnumSelector(Object owner, List items, boolean option, DataTable2 table, Key2 key, Property<E> property) {
		super(property.peekOrDefault(table, key), items, option);
		this.table = table;
		this.key = key;
		this.property = property;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void refresh() {
		super.refresh();
		this.property.setValue(this.table, this.key, (E) this.getSelectedItem());
	}
}
