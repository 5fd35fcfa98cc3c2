package com.quarelia;

import java.awt.Color;

/**
 * The groups of a breakdown on one column as a {@link PropertyBinding} gives them ({@link BreakdownView#createValues}):
 * the items of the breakdown's cell in order, each in the colour that the cell gives it.
 */
public class BreakdownValues extends ValueHolder<NamedItem> {

	private final AbstractValue cell;

	public BreakdownValues(AbstractValue cell) {
		this.cell = cell;
	}

	@Override
	public int size() {
		return cell.getItemCount();
	}

	@Override
	public IndexedItem get(int index) {
		return cell.getItem(index);
	}

	@Override
	public Color colorOf(IndexedItem item) {
		return cell.colorOf(item);
	}

	/** A breakdown's groups are made by its view from the table's values; none is made here. */
	@Override
	public NamedItem create() {
		return null;
	}
}
