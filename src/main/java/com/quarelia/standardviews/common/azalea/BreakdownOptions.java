package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.Breakdown;
import com.quarelia.SelectionModel;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

/**
 * The address of an axis node ({@link AxisSortOptions#address}): the breakdown of each level down to the node,
 * and the identifier of the node's item in that level. It need not name every level.
 */
public class BreakdownOptions extends Bean<BreakdownOptions> {

	/** The breakdown of each level of the address, from the top. */
	public Breakdown[] breakdownOptions;

	/** The identifier of the item in each level of {@link #breakdownOptions}. */
	public Object[] identifiers;

	public BreakdownOptions() {
	}

	/**
	 * The path that this address names in the given levels of a chart: for each level of the address, the item
	 * with its identifier in the chart's level of the same breakdown. Null when a level or an item is not there.
	 */
	public SplitPath getPath(ChartItemList items) {
		if (breakdownOptions == null) return null;
		final BaseDataItem[] path = new BaseDataItem[breakdownOptions.length];
		for (int j = 0; j < breakdownOptions.length; j++) {
			final int level = findLevel(items, breakdownOptions[j]);
			if (level < 0) return null;
			final Object identifier = (identifiers != null && j < identifiers.length) ? identifiers[j] : null;
			final BaseDataItem item = findItem(items.getChildren(level), identifier);
			if (item == null) return null;
			path[j] = item;
		}
		return new SplitPath(path, items.getDataModel());
	}

	/** The path that this address names in the given levels of a chart (see {@link #getPath}). */
	public SplitPath resolve(ChartItemList items) {
		return getPath(items);
	}

	/** The path that this address names in the given levels of a chart, as a sort compares it with an item (see {@link #getPath}). */
	public SplitPath getAddressText(ChartItemList items) {
		return getPath(items);
	}

	/**
	 * The address of the given item: for each of its data items, the breakdown of its level and the item's value
	 * as its identifier.
	 */
	public static BreakdownOptions of(AttributeBase attribute) {
		final BaseDataItem[] items = attribute.getItems();
		final BreakdownOptions address = new BreakdownOptions();
		address.breakdownOptions = new Breakdown[items.length];
		address.identifiers = new Object[items.length];
		for (int j = 0; j < items.length; j++) {
			address.breakdownOptions[j] = items[j].context == null ? null : items[j].context.getOwner();
			address.identifiers[j] = items[j].getValue();
		}
		return address;
	}

	private static int findLevel(ChartItemList items, Breakdown breakdown) {
		for (int k = 0; k < items.size(); k++) {
			if (ValueUtils.equalObjects(items.getBreakdown(k), breakdown)) return k;
		}
		return -1;
	}

	private static BaseDataItem findItem(SelectionModel level, Object identifier) {
		for (int i = 0; i < level.getItemCount(); i++) {
			final BaseDataItem item = level.getItem(i);
			if (ValueUtils.equalObjects(item, identifier) || ValueUtils.equalObjects(item.getValue(), identifier)) return item;
		}
		return null;
	}
}
