/*
 * Wraps a list of DataPoint items that can be fed to an IndexEntry, visited, randomly thinned or
 * split in two. split sends each item to a lower or a matching group by the side its value
 * function reports, and divides an item with missing data between both groups by weight.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.Pair3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ItemGroup {

	public final List<DataPoint> items;

	public ItemGroup() {
		this.items = new ArrayList<>();
	}

	/**
	 * Arrays.asList gives a fixed-size view over the array, so add on a group built this way
	 * throws UnsupportedOperationException.
	 */
	public ItemGroup(DataPoint[] items) {
		this(Arrays.asList(items));
	}

	/**
	 * Keeps the given list rather than a copy, so changes made on either side are seen by the
	 * other.
	 */
	public ItemGroup(List<DataPoint> items) {
		Objects.requireNonNull(items);
		this.items = items;
	}

	public void forEachTo(IndexEntry tree) {
		items.forEach(item -> tree.addEntry(item));
	}

	public void add(DataPoint item) {
		addWeighted(item, 1);
	}

	public void addWeighted(DataPoint item, double weight) {
		items.add(item);
	}

	public void forEachItem(Consumer<DataPoint> fn) {
		for (int idx = 0; idx < items.size(); idx++) {
			DataPoint item = items.get(idx);
			// Errors.resetContext runs before every item, not once for the whole loop.
			Errors.resetContext();
			fn.accept(item);
		}
	}

	public ItemGroup filter3(RandomChance gen) {
		// An item is kept when gen.nextChance() returns true for it; the result is a new group
		// over a new list.
		return new ItemGroup(items.stream().filter(i -> gen.nextChance()).collect(Collectors.toList()));
	}

	public Pair3<ItemGroup, ItemGroup> split(WeightedValue2 z) {
		ItemGroup lower = new ItemGroup();
		ItemGroup match = new ItemGroup();
		// weightLower is the share of an item's scale that goes to the lower group, and
		// weightMatch is the rest.
		double weightLower = IndexEntry.relativeWeight(z.minLimit, z.maxLimit);
		double weightMatch = 1 - weightLower;
		Function<DataPoint, SplitSide> f = z.getValueFunction();
		forEachItem(i -> {
			switch (f.apply(i)) {
			case LEFT:
				lower.add(i);
				break;
			case RIGHT:
				match.add(i);
				break;
			case MISSING_DATA: // Split the item's weight between both groups
				// With scale 1 and weightLower 0.3, lower gets the item from withScale at 0.3. The
				// original item's scale is changed in place to 0.7 and that item is added to
				// match, so callers holding it see the new scale.
				lower.add(i.withScale(i.scale * weightLower));
				i.scale *= weightMatch;
				match.add(i);
				break;
			}
		});
		return new Pair3<>(lower, match);
	}

	public int size() {
		return items.size();
	}

	public String itemString(int itemNum) {
		return items.get(itemNum).toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		int num = 0;
		for (DataPoint item : items) {
			// The separator follows every item, including the last.
			sb.append(itemString(num) + separator);
			num++;
		}
		return sb.toString();
	}

	private static final String separator;

	// Decode the stored string
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 66;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 44;
				break;
			case 4:
				mask = 21;
				break;
			case 5:
				mask = 123;
				break;
			default:
				mask = 96;
				break;
			}
			// Each char is XORed with a key built from 55 and a mask chosen by its index modulo 7.
			chars[i] = (char) (chars[i] ^ (55 ^ mask));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

}
