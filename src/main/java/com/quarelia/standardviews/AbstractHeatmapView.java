/*
 * Records numeric cell values during layout and later turns a cell's value into a colour scaled
 * against the range of those values. At leaf level, layoutChildren reads each value through the
 * subclass's resolveSource and records it in two trackers: one for each flag code, keyed by the
 * attribute narrowed to the items of that type. Every recorded value also goes into the overall
 * tracker. colorForCell then picks a tracker by gradient type and selection modes, so layout must
 * run first; before that, lookups find nothing and the colour is null.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.AbstractStatistics;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.GradientType;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ValueCalculator;
import com.quarelia.util.ThemeColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractHeatmapView extends BaseView {
	/**
	 * Filled only by recordValue and read only by lookupStyle; both build keys with buildKey, so
	 * the same flag code and attribute always hit the same tracker.
	 */
	private HashMap<CacheKey, RangeTracker> cache = new HashMap<CacheKey, RangeTracker>();
	/**
	 * Used for RELATIVE_TO_ALL_CELLS; it receives each value twice, once per flag code recorded in
	 * layoutChildren.
	 */
	private RangeTracker overall = new RangeTracker(); 

	/**
	 * Static, so one array is shared by every view of every subclass.
	 */
	private static Bean[] defaults;

	private static final String ILLEGAL_TYPE_MESSAGE;

	static {
		// Installs a four-slot array with all slots null when none is present at class
		// initialisation.
		if (getDefaults() == null)
			setDefaults(new Bean[4]);
		// Prefix of the message thrown by computeColor for an unhandled gradient type.
		ILLEGAL_TYPE_MESSAGE = unscramble("");
	}
	
	protected AbstractHeatmapView(String name, AxisModelFactory axisModelFactory, SharedView col) {
		super(name, axisModelFactory, col);
	}

	/** @return the tracker whose range includes all values */
	public RangeTracker getSummary() {
		return overall;
	}

	/**
	 * Returns null when no value was ever recorded under this flag code and attribute.
	 */
	private RangeTracker lookupStyle(int shade, Attribute2 attribute) {
		CacheKey key = buildKey(shade, attribute);
		return cache.get(key);
	}

	@Override
	protected boolean accept(Attribute2 cellAttribute) {
		return true;
	}

	/**
	 * Final and empty, so no subclass can lay out single items through this hook.
	 */
	@Override
	protected final void layoutItem(Attribute2 lastAttribute, int level, ItemSelection nameCell) {
	}

	@Override
	protected void layoutChildren(int level, Attribute2 lastAttribute, String name) {
		// Values are recorded only past the last item level; inner levels go straight to the
		// superclass.
		if (level >= super.items.size()) {
			// Each early return below also skips super.layoutChildren, so that branch is not laid
			// out further.
			if (lastAttribute.isComplete())
				return;
			final BaseDataItem item = lastAttribute.getItem();
			// An empty item whose owner already has a value is left out entirely.
			if (item != null && item.isEmpty()) {
				final Attribute2 owner = lastAttribute.getOwner();
				final Object x = resolveSource(owner).getValue(owner);
				if (x != null)
					return;
			}

			final ValueCalculator src = resolveSource(lastAttribute);
			if (src == null)
				return;
			final Object x = src.getValue(lastAttribute);
			// Non-numeric values are not recorded, but layout still continues below.
			if (x instanceof Number) {
				final double d = ((Number) x).doubleValue();
				recordValue(FlagCodes.selectedValue, lastAttribute, d);
				recordValue(FlagCodes.unselectedValue, lastAttribute, d);
			}
		}
		super.layoutChildren(level, lastAttribute, name);
	}
	/**
	 * @return the source holding the values of the attribute, or null
	 */
	abstract protected ValueCalculator resolveSource(final Attribute2 a);
	/**
	 * Creates the tracker for a key on first use, then adds the value to it and to the overall
	 * tracker with the same selection flags.
	 */
	private void recordValue(final int shade, final Attribute2 attribute, final double value) {
		final CacheKey key = buildKey(shade, attribute);
		RangeTracker tracker = cache.get(key);
		if (tracker == null) {
			tracker = new RangeTracker();
			cache.put(key, tracker);
		}
		final SelectionModeFlags items = new SelectionModeFlags(super.items, attribute);
		tracker.accumulate(items, value);
		overall.accumulate(items, value);
	}
	/**
	 * Keeps only items at positions whose type in the view's items equals shade. Example: items a,
	 * b, c with types selected, unselected, selected give a selectedValue key holding a and c.
	 * super.items needs a type for every index of the attribute's items.
	 */
	private CacheKey buildKey(final int shade, final Attribute2 a) {
		final ArrayList<BaseDataItem> chosen = new ArrayList<BaseDataItem>();
		final BaseDataItem[] items = a.getItems();
		for (int i = 0; i < items.length; i++) {
			final BaseDataItem item = items[i];
			if (super.items.getType(i) == shade)
				chosen.add(item);
		}
		return new CacheKey(shade, a.withItems(chosen));
	}

	/**
	 * Returns null when two colours are off and either selection mode is present.
	 * ACCORDING_TO_VALUE_FIELD skips the trackers and uses angle; every other type goes through
	 * computeColor.
	 */
	protected ThemeColor colorForCell(DataTable2 table,
			final Attribute2 attribute, final GradientType type, final int angle, final double value,
			boolean enable2Colors, boolean colourByFirstDef) {
		final SelectionModeFlags items = new SelectionModeFlags(super.items, attribute);
		if (!enable2Colors && (items.hasSecondMode || items.hasFirstMode)) 
			return null;
		if (type == GradientType.ACCORDING_TO_VALUE_FIELD)
			return colorForValue(table, angle, value);
		return computeColor(table, attribute, type, value, items, colourByFirstDef);
	}
	private ThemeColor colorForValue(DataTable2 table, final int angle, final double value) {
		return AbstractStatistics.createColor(table, Double.valueOf(value), angle, 0f, 0f, true);
	}

	/**
	 * With colourByFirstDef and exactly one selection mode, the tracker comes from that mode:
	 * second mode gives the unselectedValue tracker and first mode gives selectedValue. Both modes
	 * give null. Otherwise the gradient type decides.
	 */
	private ThemeColor computeColor(final DataTable2 table, final Attribute2 attribute,
			final GradientType type, final double value,
			final SelectionModeFlags items, final boolean colourByFirstDef) {
		RangeTracker tracker;
		final boolean colourBySecondDef = items.hasSecondMode || items.hasFirstMode;
		if (colourByFirstDef && colourBySecondDef) {
			if (items.hasSecondMode && items.hasFirstMode)
				return null;
			final int flag = items.hasSecondMode ? FlagCodes.unselectedValue : FlagCodes.selectedValue;
			tracker = lookupStyle(flag, attribute);
		}
		else if (type == GradientType.RELATIVE_TO_ALL_CELLS)
			tracker = this.overall;
		else if (type == GradientType.RELATIVE_TO_ROW)
			tracker = lookupStyle(FlagCodes.selectedValue, attribute);
		else if (type == GradientType.RELATIVE_TO_COLUMN)
			tracker = lookupStyle(FlagCodes.unselectedValue, attribute);
		else
			throw new IllegalArgumentException(ILLEGAL_TYPE_MESSAGE + type);
		// No tracker means no value was recorded for this key, so the cell gets no colour.
		if (tracker == null)
			return null;
		// The range comes out as double and is narrowed to float for createColor, which here gets
		// angle -1 and false.
		float min = (float) tracker.getMin(colourBySecondDef, colourByFirstDef);
		float max = (float) tracker.getMax(colourBySecondDef, colourByFirstDef);
		return AbstractStatistics.createColor(table, Double.valueOf(value), -1, min, max, false);
	}

	public static Color toColor(final ThemeColor maybeColor) {
		// A null theme colour passes through as null; otherwise the colour is taken at 1/6.
		return maybeColor == null ? null : maybeColor.colorFor(1f/6);
	}

	/**
	 * Stores the reference as given, replacing the defaults for all views.
	 */
	public static void setDefaults(Bean[] defaults) {
		AbstractHeatmapView.defaults = defaults;
	}

	public static Bean[] getDefaults() {
		return defaults;
	}

	/** Restores a string that is stored in scrambled form. */
	private static String unscramble(final String s) {
		// Each character is XORed with a key chosen by its position modulo 7 from a fixed cycle,
		// so the same call applied twice returns the input.
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 58;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 28;
				break;
			case 4:
				mask = 47;
				break;
			case 5:
				mask = 15;
				break;
			default:
				mask = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ (2 ^ mask));
		}
		// Interning makes equal results share a single String instance.
		return new String(chars).intern();
	}
}
