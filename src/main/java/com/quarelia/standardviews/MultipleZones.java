/*
 * Keeps an editable list of zones and rewrites the bounds of their x and y ranges when a resolver
 * event arrives. handleEvent walks the zones with an iterator, so a zone whose bound throws
 * FilterException can be removed in place, and it reports whether any zone changed. Exact-match
 * resolvers assign regions to the bounds and string resolvers rename them, each through
 * MultipleRegionsGuideline using the same iterator. Equality, hashing and copying treat the zone
 * list as a whole, and copies take the list's deepCopy.
 */
package com.quarelia.standardviews;

import com.quarelia.ExactMatchResolver;
import com.quarelia.FilterException;
import com.quarelia.ResolverBase;
import com.quarelia.ResolverListener;
import com.quarelia.StringResolver;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlElementList;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;

@TypeInfo("MultipleZones")
public class MultipleZones extends Bean<MultipleZones> implements ResolverListener {

	/**
	 * Starts as an empty list rather than null, though the bean methods still handle null.
	 */
	public XmlElementList<Zone> zones = new XmlElementList<Zone>();

	/** Strings decoded on class load. */
	private static final String[] strings;

	static {
		// Fills strings by cutting packed into parts, each followed by a char that gives the next
		// part's length. Each char is XORed with a key that cycles every seven positions. The loop
		// stops once pos reaches the end.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u001a';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 57;
					break;
				case 4:
					key = 65;
					break;
				case 5:
					key = 57;
					break;
				default:
					key = 80;
					break;
				}
				chars[index] = (char) (chars[index] ^ (56 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * Only Zone instances can be added through this editor; its label, second text and tooltip
	 * come from the strings table.
	 */
	public FieldBinding createEditorAccessory_zones() {
		FieldBinding binding = FieldBinding.ofClassesWithLabel(
				new Class[]{Zone.class}, Messages.translateLabel(strings[1]),
				Messages.translateLabel(strings[2]), 0, true);
		binding.tooltip = Messages.translateLabel(strings[0]);
		return binding;
	}

	@Override
	public boolean handleEvent(ResolverBase resolver) throws FilterException {
		// Read once. When it is non-null, each pass handles only the first zone, and the
		// exact-match branch goes on to the StringResolver check instead of returning.
		String flag = ValueEvaluator.getFlag();
		if (resolver instanceof ExactMatchResolver) {
			// Holds one entry per range handled, or true for a removed zone. The return value is
			// decided only after the loop, so every zone is processed even after a change.
			ArrayList<Boolean> hasChanged = new ArrayList<Boolean>();
			ExactMatchResolver xResolver = (ExactMatchResolver) resolver;
			for (Iterator<Zone> it = zones.iterator(); it.hasNext();) {
				Zone zone = it.next();
				try {
					if (zone.xRange != null) {
						// Both bounds are evaluated before they are combined, so a change to the
						// upper bound does not stop the lower bound from being assigned, as an
						// inline || would.
						boolean upperChanged = MultipleRegionsGuideline.assignRegion(it, zone.xRange.upperBoundField, xResolver);
						boolean lowerChanged = MultipleRegionsGuideline.assignRegion(it, zone.xRange.lowerBoundField, xResolver);
						hasChanged.add(upperChanged || lowerChanged);
					}
					if (zone.yRange != null) {
						boolean upperChanged = MultipleRegionsGuideline.assignRegion(it, zone.yRange.upperBoundField, xResolver);
						boolean lowerChanged = MultipleRegionsGuideline.assignRegion(it, zone.yRange.lowerBoundField, xResolver);
						hasChanged.add(upperChanged || lowerChanged);
					}
				} catch (FilterException e) { // a bound that cannot be resolved drops the zone
					// Removing through the iterator keeps the walk valid, and the removal itself
					// counts as a change.
					it.remove();
					hasChanged.add(true);
				}
				if (flag != null) {
					break;
				}
			}
			// For example, entries [false, true] return true, and all false returns false. With a
			// flag set, only the first entry is looked at.
			for (Boolean changed : hasChanged) {
				if (changed)
					return true;
				if (flag != null)
					break;
			}
			// With a flag set, control continues to the StringResolver check even when no change
			// was found.
			if (flag == null) {
				return false;
			}
		}
		if (resolver instanceof StringResolver) {
			StringResolver xResolver = (StringResolver) resolver;
			ArrayList<Boolean> hasChanged = new ArrayList<Boolean>();
			for (Iterator<Zone> it = zones.iterator(); it.hasNext();) {
				Zone zone = it.next();
				try {
					if (zone.xRange != null) {
						boolean upperChanged = MultipleRegionsGuideline.renameRegion(it, zone.xRange.upperBoundField, xResolver);
						boolean lowerChanged = MultipleRegionsGuideline.renameRegion(it, zone.xRange.lowerBoundField, xResolver);
						hasChanged.add(upperChanged || lowerChanged);
					}
					if (zone.yRange != null) {
						boolean upperChanged = MultipleRegionsGuideline.renameRegion(it, zone.yRange.upperBoundField, xResolver);
						boolean lowerChanged = MultipleRegionsGuideline.renameRegion(it, zone.yRange.lowerBoundField, xResolver);
						hasChanged.add(upperChanged || lowerChanged);
					}
				} catch (FilterException e) { // a bound that cannot be resolved drops the zone
					it.remove();
					hasChanged.add(true);
				}
				if (flag != null) {
					break;
				}
			}
			// Returns true on the first change; with a flag set, a first entry of false ends the
			// method with false.
			for (Boolean changed : hasChanged) {
				if (changed)  {
					return true;
				}
				if (flag != null) {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		MultipleZones other = (MultipleZones) obj;
		// Lists are compared element by element through BeanEquality, with the nested filter
		// passed on; the same reference or both null counts as equal.
		if (zones != other.zones
				&& (zones == null || other.zones == null || !BeanEquality.listsEqualFiltered(zones, other.zones, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		MultipleZones other = (MultipleZones) obj;
		if (zones != other.zones && (zones == null || other.zones == null || !BeanEquality.listsEqual(zones, other.zones))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		return 1 * 31 + (zones == null ? 0 : zones.hashCode());
	}

	public MultipleZones(MultipleZones copyFrom, CopyMarker marker) {
		// No parent copy is made here; the list is replaced by its deepCopy, or by null when the
		// source has none.
		zones = (XmlElementList) (copyFrom.zones == null ? null : copyFrom.zones.deepCopy());
	}

	@BeanGenerated
	protected void assignFrom(MultipleZones copyFrom) {
		// Replaces the list in the same way as the copy constructor, but on an existing instance.
		zones = (XmlElementList) (copyFrom.zones == null ? null : copyFrom.zones.deepCopy());
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new MultipleZones(this, null);
	}

	public MultipleZones() {
	}
}
