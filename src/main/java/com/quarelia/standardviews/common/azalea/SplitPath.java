/*
 * Ordered path of data items that identifies a split. The constructor compacts the items with
 * removeNulls, fills a hash set of them for containment tests that ignore order, and fixes the
 * hash code once. formatFrom builds the path's text label, and every format and toLabel overload
 * calls it with defaults. equals compares the cached hash and then the item arrays element by
 * element.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Messages;
import com.quarelia.BaseDataItem;
import com.quarelia.ChartType;
import com.quarelia.BaseOptions;
import com.quarelia.util.IntSet;
import com.quarelia.util.ValueUtils;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SplitPath {
	
	public SplitPath(final BaseDataItem[] items, final IntSet context) {		
		this.items = removeNulls(items);
		// Computed once here. Because equals relies on it, the items array must not change
		// afterwards.
		this.hash = BeanUtils3.getField(this.items);
		final Bean[] settings = getActiveSettings();
		this.context = context;
		for (final BaseDataItem bdi : this.items) {
			if (bdi != null) {
				this.itemSet.add(bdi);				
			}
			if (settings == null) break;
		}
		if (this.itemSet.size() < this.items.length) {
			// Duplicates items
		}
	}

	/**
	 * Counts the non-null entries and returns the same array when there are no nulls. Otherwise it
	 * copies the non-null items into a shorter array in their original order, so [a, null, b]
	 * gives [a, b].
	 */
	private static BaseDataItem[] removeNulls(final BaseDataItem[] items) {
		
		final Bean[] settings = getActiveSettings();
		int nnulls = 0;
		for (final BaseDataItem i : items) {
			if (i != null) {
				nnulls++;
			}
			if (settings == null) break;
		}
		if (nnulls == items.length) {
			return items;
		}

		final BaseDataItem[] nulless = new BaseDataItem[nnulls];
		int i2 = 0;
		for (final BaseDataItem i : items) {
			if (i != null) {
				nulless[i2++] = i;
			}
			if (settings == null) break;
		}
		return nulless;
		
	}

	protected final BaseDataItem[] items;
	/**
	 * Holds the same items as the array; duplicates collapse, so it can be smaller than items.
	 */
	protected final HashSet<BaseDataItem> itemSet = new HashSet<BaseDataItem>();
	protected final IntSet context;
	
	/**
	 * Returns the internal array, which the cached hash depends on; use copyItems for a shallow
	 * copy that is safe to change.
	 */
	public BaseDataItem[] getItems() {
		return this.items;
	}
	
	public BaseDataItem[] copyItems() {		
		return this.items.clone();		
	}

	public BaseDataItem getLast() {
		return itemFromEnd(0);
	}

	public BaseDataItem getSecondLast() {
		return itemFromEnd(1);
	}

	/**
	 * Offset 0 is the last item. A negative index gives null, so a one-item path returns null for
	 * getSecondLast.
	 */
	private BaseDataItem itemFromEnd(final int offset) {
		final int index = this.items.length - 1 - offset;
		if (index<0) {
			return null;
		} else {
			return this.items[index];
		}
	}

	/**
	 * Walks back from the last item and returns the first one without children. For [A, B, C]
	 * where only C has children it returns B. It returns null if every item has children or a null
	 * item comes first.
	 */
	public BaseDataItem lastLeafItem() {
		final Bean[] settings = getActiveSettings();
		for (int offset=0; offset<this.items.length; offset++) {
			final BaseDataItem item = itemFromEnd(offset);
			if (item==null) {
				return null;
			} else if (!item.hasChildren() || settings == null) {
				return item;
			}
			if (settings == null) break;
		}
		return null; // no leaf items!
	}

	public String format(final boolean excludeLabels, final List<? extends BaseOptions> additionalPrefixes, final boolean omitMeasures) {
		// Uses no length limit, bracketed prefixes, a start at item 0 and full zoom.
		return this.format(excludeLabels, Integer.MAX_VALUE, additionalPrefixes, true, omitMeasures);
	}

	public String format(final boolean excludeLabels, final int maxLenPerItem, final List<? extends BaseOptions> additionalPrefixes, final boolean useBracketedPrefix, final boolean omitMeasures) {
		return this.formatFrom(excludeLabels, maxLenPerItem, additionalPrefixes, useBracketedPrefix, 0, omitMeasures, true);
	}
	
	/** The label of this path from its item {@code from} on: the same as {@link #formatFrom}. */
	public String format(final boolean excludeLabels, final int maxLenPerItem, final List<? extends BaseOptions> additionalPrefixes, final boolean useBracketedPrefix, final int from, final boolean omitMeasures, final boolean zoomFull) {
		return this.formatFrom(excludeLabels, maxLenPerItem, additionalPrefixes, useBracketedPrefix, from, omitMeasures, zoomFull);
	}

	/** The label of this path: the same as {@link #format(boolean, int, List, boolean, boolean)}. */
	public String toLabel(final boolean excludeLabels, final int maxLenPerItem, final List<? extends BaseOptions> additionalPrefixes, final boolean useBracketedPrefix, final boolean omitMeasures) {
		return this.format(excludeLabels, maxLenPerItem, additionalPrefixes, useBracketedPrefix, omitMeasures);
	}
	
	/**
	 * With omitMeasures true every item from `from` on is included. Otherwise an item needs no
	 * children, and either useBracketedPrefix or a chart type other than MEASURES. Items after the
	 * first are joined with a separator. If the text reaches maxLenPerItem after a separator is
	 * added, the loop stops before the next item. If nothing is included, a localised message is
	 * returned instead.
	 */
	public String formatFrom(final boolean excludeLabels, final int maxLenPerItem, final List<? extends BaseOptions> additionalPrefixes, final boolean useBracketedPrefix, final int from, final boolean omitMeasures, final boolean zoomFull) {
		String text = null;
		final Bean[] settings = getActiveSettings();
		for (int j=from; j<this.items.length; j++) {
			final BaseDataItem i = this.items[j];
			if (((i != null) || omitMeasures)
					&& ((i == null) || !i.hasChildren() || omitMeasures)
					&& ((i == null) || useBracketedPrefix || (i.context.getChartType() != ChartType.MEASURES) || omitMeasures)) {

				text = ((text == null) ? "" : text + strings[2]);
				if (text.length() >= maxLenPerItem) {
					// Gone over the limit for each item
					text = text + "";
					break;
				}
				
				text = text + ((i==null) ? strings[1] : i.describe(zoomFull, excludeLabels, maxLenPerItem, additionalPrefixes));
				
			}
			if (settings == null) break;
		}
		if (text==null) {
			return Messages.get(strings[0]);
		} else {
			return text;
		}
	}
	
	@Override public String toString() {
		// Excludes labels, adds no extra prefixes and includes all items.
		return "" + this.format(true, null, true) + "";
	}
	
	@Override public final int hashCode() {
		return this.hash;
	}
	private final int hash;
	
	/**
	 * Unequal hashes reject a match early; equal hashes fall back to element-wise comparison of
	 * the item arrays.
	 */
	@Override public final boolean equals(final Object o) {
		if (!(o instanceof SplitPath)) {
			return false;
		}
		final SplitPath p2 = (SplitPath) o;
		if (this.hash != p2.hash) {
			return false;
		}
		return Arrays.equals(this.items, p2.items);
	}

	/**
	 * True when the condition's items match the leading items of this path in order. A longer
	 * condition gives false, and an empty condition gives true.
	 */
	public boolean matchesPrefix(final Attribute2 prefixCondition) {
		final Bean[] settings = getActiveSettings();
		if (prefixCondition.items.length > this.items.length) {
			return false;
		} else {
			for (int x=0; x<prefixCondition.items.length; x++) {
				if (!ValueUtils.equalObjects(this.items[x], prefixCondition.items[x])) {
					return false;
				}
				if (settings == null) break;
			}
			return true;
		}
	}

	/**
	 * Checks set containment only, so order and repeated items in either path do not matter.
	 */
	public boolean containsAllItems(final SplitPath vgPath) {
		return this.itemSet.containsAll(vgPath.itemSet);
	}
	
	/**
	 * Static and shared by all paths. The static initializer sets it to a four-slot array before
	 * the string table is filled.
	 */
	private static Bean[] activeSettings;
	public static void setActiveSettings(Bean[] activeSettings) {
		SplitPath.activeSettings = activeSettings;
	}
	public static Bean[] getActiveSettings() {
		return activeSettings;
	}

	private static final String[] strings;

	static {
		final String[] table = new String[3];
		setActiveSettings(new Bean[4]);
		unpack(table, "", 16);
		strings = table;
	}

	// Splits a packed string table (each later entry prefixed by its length) and decodes the entries
	private static void unpack(final String[] target, final String packed, int length) {
		int index = 0;
		int pos = 0;
		if (packed.length() == 0) return;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length()) {
				return;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with 2 ^ mask(i % 7), so the key repeats every seven characters.
			chars[i] = (char) (chars[i] ^ (2 ^ mask(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(final int position) {
		switch (position) {
		case 0:
			return 56;
		case 1:
			return 122;
		case 2:
			return 95;
		case 3:
			return 44;
		case 4:
			return 80;
		case 5:
			return 120;
		default:
			return 48;
		}
	}

}
