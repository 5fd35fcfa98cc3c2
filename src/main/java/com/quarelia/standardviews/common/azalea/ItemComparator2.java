/*
 * Orders Attribute2 items by a numeric value and places the AllOption item after the others. The
 * value comes from the override calculator when one is given, otherwise from the SeriesSelector
 * for each item. When the sort options carry an address, both items are first moved onto the path
 * that the address resolves to against the ChartItemList, and only the per-item calculators are
 * used. The constructor fixes a direction from the sort options or the reverse flag, and compare
 * returns that direction or its negation.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AllOption;

import java.util.Comparator;

/**
 * Orders {@link Attribute2}s by their numeric value, keeping the {@link AllOption} last.
 * 
 */
public final class ItemComparator2 implements Comparator<Attribute2> {

	final AxisSortOptions sortDefinition;
	/**
	 * +1 puts larger values first and -1 smaller ones first: with values 2 and 5, compare returns
	 * direction, so with +1 the first item sorts after the second.
	 */
	private final int direction;
	private final boolean useAbsolute;
	private final SeriesSelector valueProvider;
	private final ValueCalculator overrideSource;
	private final ChartItemList items;

	public ItemComparator2(AxisSortOptions sort, boolean reverse, boolean abs, SeriesSelector dm, ValueCalculator valueSource, ChartItemList items) {
		sortDefinition = sort;
		// When sort options are given, they decide the direction and the reverse flag is ignored.
		if (sort!=null) {
			if (sort.ascending) direction=-1; else direction=+1;
		} else {
			if (reverse) direction=-1; else direction=+1;
		}
		useAbsolute = abs;
		valueProvider = dm;
		overrideSource = valueSource;
		this.items = items;
	}

	/**
	 * @return The {@link ValueCalculator} to be used for this item.
	 */
	private ValueCalculator sourceFor(Attribute2 item, boolean useOverride) {
		if (!useOverride || overrideSource == null) {
			return valueProvider.getViewOrCombined(item);
		} else {
			return overrideSource;
		}
	}



	@Override
	public final int compare(Attribute2 item1, Attribute2 item2) {
		if (item1==item2) return 0;
		// Keep the All option at the end.
		if (item1.getDataItem() instanceof AllOption) return +1;
		if (item2.getDataItem() instanceof AllOption) return -1;

		boolean useOverride = true;
		if (sortDefinition!=null && sortDefinition.address!=null) {
			SplitPath sortPath = sortDefinition.address.resolve(items);
			// An address that resolves to nothing makes every pair compare equal.
			if (sortPath==null) {
				return 0;
			}
			if (sortPath.getItems().length==0) {
			}
			item1 = Attribute2.withPath(item1, sortPath);
			item2 = Attribute2.withPath(item2, sortPath);
			// Values on the sort path come from each item's own calculator, never from the
			// override.
			useOverride = false;
		}
		ValueCalculator vs1 = sourceFor(item1, useOverride);
		ValueCalculator vs2 = sourceFor(item2, useOverride);
		final double y1 = vs1.getNumericValue(item1);
		final double y2 = vs2.getNumericValue(item2);

		// Equal values tie; -Double.MAX_VALUE is handled before abs is applied, so with
		// useAbsolute it still ranks as the smallest value instead of the largest.
		if (y1==y2) {
			return 0;
		} else if (y1==-Double.MAX_VALUE) {
			return direction;
		} else if (y2==-Double.MAX_VALUE) {
			return -direction;
		}

		double b1, b2;
		if (useAbsolute) {
			b1 = Math.abs(y1);
			b2 = Math.abs(y2);
		} else {
			b1 = y1;
			b2 = y2;
		}

		if (b1 < b2) {
			return direction;
		} else if (b1 > b2) {
			return -direction;
		} else {
			return 0;
		}
	}

}
