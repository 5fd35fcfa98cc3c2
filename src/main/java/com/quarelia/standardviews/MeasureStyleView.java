/*
 * Gathers the minimum and maximum numeric value of each complete attribute at the level just below
 * the first axis of type FlagCodes.extraValueC, while the base view walks the attribute depths.
 * Ranges are stored in DoubleRange2 entries keyed by the attribute with some items blanked out.
 * Each value goes into two ranges: a plain one whose key drops items according to the keep and
 * useMeasures flags, and a count variant that keeps measure items and the last item. accept admits
 * every attribute and layoutItem draws nothing, so the view only collects ranges. A static current
 * key is held separately through setCurrentKey and getCurrentKey.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.SeriesSelector;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.LocaleSource;

import java.util.HashMap;
import java.util.Map;

public class MeasureStyleView extends BaseView {

	final static boolean DEBUG = false;
	public final SeriesSelector styleSheet;
	public final Map<Attribute2, LocaleSource> layouts = new HashMap<Attribute2, LocaleSource>();
	private final Map<Attribute2, DoubleRange2> measures = new HashMap<Attribute2, DoubleRange2>();
	private final boolean keepFixed;
	private final boolean useMeasures;
	private final int groupIndex;
	private final boolean keepLast;
	private final boolean keepNullable;

	private static String currentKey;
	private static final String viewName;

	static {
		// Decode the encoded constant
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 56;
				break;
			case 3:
				mask = 16;
				break;
			case 4:
				mask = 97;
				break;
			case 5:
				mask = 50;
				break;
			default:
				mask = 15;
				break;
			}
			chars[i] ^= 16 ^ mask;
			i++;
		} while (i < chars.length);
		viewName = new String(chars).intern();
	}

	public MeasureStyleView(final AxisModelFactory context, final SeriesSelector styleSheet, final boolean keepFixed, final boolean useMeasures, final boolean keepLast, final boolean keepNullable, final SharedView views) {
		super(viewName, context, views);
		this.styleSheet = styleSheet;
		this.keepFixed = keepFixed;
		this.useMeasures = useMeasures;
		this.keepLast = keepLast;
		this.keepNullable = keepNullable;
		// A negative index means no such axis exists, and layoutChildren then skips both range
		// tracking and the base traversal.
		groupIndex = context.context.firstIndexOfType(FlagCodes.extraValueC);
	}

	@Override
	protected void layoutChildren(final int depth, final Attribute2 attribute, final String info) {
		if (groupIndex < 0)
			return;
		if (depth == groupIndex + 1) {
			if (attribute.isComplete()) {
				final double value = styleSheet.getViewOrFirst(attribute).getNumericValue(attribute);
				// -Double.MAX_VALUE is treated as the no-value marker and is never folded into
				// either range.
				if (value != -Double.MAX_VALUE) {
					final DoubleRange2 measure = getMeasure(attribute, false);
					measure.isRange = true;
					measure.max = Math.max(measure.max, value);
					measure.min = Math.min(measure.min, value);
					final DoubleRange2 range = getMeasure(attribute, true);
					range.isRange = true;
					range.max = Math.max(range.max, value);
					range.min = Math.min(range.min, value);
				}
			}
		}
		super.layoutChildren(depth, attribute, info);
	}

	@Override
	protected boolean accept(final Attribute2 attribute) {
		return true;
	}

	@Override
	protected void layoutItem(final Attribute2 item, final int depth, final ItemSelection selection) {
		// Nothing
	}

	public DoubleRange2 getMeasure(final Attribute2 key, final boolean count) {
		// The item array is nulled in place, position by position, against the view's axis at the
		// same index, and the result becomes the map key.
		final BaseDataItem[] trimmed = key.getItems();
		for (int i = 0; i < trimmed.length; i++) {
			final Breakdown breakdown = this.items.getBreakdown(i);
			final int c = this.items.getType(i);
			if ((breakdown.type == ChartType.MEASURES) && useMeasures && !count) {
				if (!FlagCodes.isTruthy(c)) {
					trimmed[i] = null;
				}
			}
			// Selectable axes are blanked unless the matching flag is set: off axes need
			// keepNullable, the others need keepFixed.
			if (FlagCodes.isSelectable(c)) {
				if (FlagCodes.isOff(c)) {
					if (!keepNullable) {
						trimmed[i] = null;
					}
				} else if (!keepFixed) {
					trimmed[i] = null;
				}
			}
			// Only the plain key loses its final item, and only when keepLast is false; for
			// example, with three items index 2 becomes null.
			if (!keepLast && !count) {
				if (i == trimmed.length - 1) { // Null out the last item
					trimmed[i] = null;
				}
			}
		}

		final Attribute2 measureKey = key.withItems(trimmed);
		// Keys that reduce to the same items share one range, created on first use and kept in
		// measures for later calls.
		DoubleRange2 used = measures.get(measureKey);
		if (used == null) {
			used = new DoubleRange2();
			measures.put(measureKey, used);
		}
		return used;
	}

	public LocaleSource getLayout(final Attribute2 attribute) {
		return layouts.get(attribute);
	}

	public static void setCurrentKey(final String key) {
		currentKey = key;
	}

	public static String getCurrentKey() {
		return currentKey;
	}
}
