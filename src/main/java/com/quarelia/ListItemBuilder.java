/*
 * Builds legend rows of a label and a color for a column's statistics. When no filter is given, or
 * the session's filterCheck reports it inactive, listItemsFor gives at most three rows from the
 * lower, upper and middle values. Otherwise it gives one row per value of the host column.
 * listRangeItems first lists the values of columns whose metrics are an ArrayValue, then can fall
 * through to the statistics rows.
 */
package com.quarelia;

import java.awt.Color;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;

public class ListItemBuilder {

	private static final boolean debug = false;

	public static void addItems(DataTable2 ctx, Key2 filter, AbstractStatistics metrics, Collection<ColoredTagSet> target) {
		List<ColoredTagSet> items = listItems(ctx, filter, metrics);
		if (items != null)
			target.addAll(items);
	}

	/**
	 * Returns null rather than an empty list when the statistics are not required, and addItems
	 * then adds nothing.
	 */
	public static List<ColoredTagSet> listItems(DataTable2 ctx, Key2 filter, AbstractStatistics metrics) {
		if (!metrics.isRequired())
			return null;
		return listItemsFor(ctx, filter, metrics, metrics.getLowerValue(), metrics.getUpperValue(), metrics.getMiddleValue());
	}

	public static List<ColoredTagSet> listItemsFor(DataTable2 ctx, Key2 filter, AbstractStatistics metrics, Object lowerValue, Object upperValue,
			Object middleValue) {
		if (!metrics.isRequired())
			return null;
		if (filter == null || !isActive(ctx, filter))
			return buildColorItems(metrics.findValue(lowerValue).getColor(), metrics.findValue(upperValue).getColor(),
					metrics.findValue(middleValue).getColor(), metrics.getMetrics().getFormat(), lowerValue, upperValue, middleValue);
		List<ColoredTagSet> result = new ArrayList<ColoredTagSet>();
		addFormatted(ctx, metrics, result);
		return result;
	}

	private static boolean isActive(DataTable2 ctx, Key2 filter) {
		// The filterCheck rule is evaluated for the session, with its default value passed as the
		// fallback.
		Boolean active = Constants.filterCheck.test(ctx.getSession(), filter, Constants.filterCheck.getDefault());
		return active.booleanValue();
	}

	private static void addFormatted(DataTable2 ctx, AbstractStatistics metrics, List<ColoredTagSet> result) {
		Collection all = ArrayFactory.create(ctx, metrics.getHost());
		Bean[] availableFlags = ColoredTagSet.getDefaults();
		Format format = metrics.getMetrics().getFormat();
		for (Object item : all) {
			String label = format.format(item);

			result.add(new ColoredTagSet(label, metrics.findValue(item).getColor()));
			// Without default flags, only the first value gets a row.
			if (availableFlags == null)
				break;
		}
	}

	/**
	 * Rows repeat no label: labels 0, 5, 10 give three rows, while 0, 0, 10 give only 0 and 10.
	 * Equal first and last labels give a single row when default flags exist.
	 */
	public static List<ColoredTagSet> buildColorItems(Color cMin, Color cMed, Color cMax, Format f, Object min, Object med, Object max) {
		List<ColoredTagSet> result = new ArrayList<ColoredTagSet>();
		String sMin = f.format(min);

		Bean[] availableFlags = ColoredTagSet.getDefaults();

		String sMed = f.format(med);
		String sMax = f.format(max);

		if (ValueUtils.equalObjects(sMin, sMax)) {
			result.add(new ColoredTagSet(sMin,cMin));

			if (availableFlags != null)
				return result;
		}
		result.add(new ColoredTagSet(sMin,cMin));

		if (!ValueUtils.equalObjects(sMin, sMed) && !ValueUtils.equalObjects(sMax, sMed))
			result.add(new ColoredTagSet(sMed,cMed));
		result.add(new ColoredTagSet(sMax,cMax));

		return result;
	}

	public static Collection<ColoredTagSet> listRangeItems(DataTable2 ctx, Key2 filter, int col, Color color, int limit) {
		AbstractVisualNode axis = ctx.getNode(col).getMetrics();
		Bean[] availableFlags = ColoredTagSet.getDefaults();
		List result = new ArrayList();
		int number = 0;
		// A nested axis starts with a current-value row, and that row counts toward limit.
		if (axis.isNested()) {
			ColoredTagSet tag = new ColoredTagSet(ResourceStrings.getCurrentText(), Alignment.DEFAULT_ALIGNMENT.getColor(), true);
			result.add(tag);

			++number;
		}
		if (axis instanceof ArrayValue) {
			@SuppressWarnings("unchecked")
			Collection<String> all = ArrayFactory.create(ctx, col, false);
			ArrayValue arrayValue = (ArrayValue) axis;
			for (String item : all) {
				// With a limit of 3 and a nested axis, at most two values are listed.
				++number;
				if (number > limit)
					break;
				ThemeColor itemColor = arrayValue.colorOf(item);
				ColoredTagSet tag = new ColoredTagSet(item, itemColor.getDefaultColor());
				result.add(tag);

				if (availableFlags == null)
					break;
			}
			// Without default flags the statistics rows are appended as well; any axis that
			// reaches addItems must be an AbstractStatistics, or the cast fails.
			if (availableFlags != null)
				return result;
		}
		addItems(ctx, filter, (AbstractStatistics) axis, result);
		return result;
	}
}
