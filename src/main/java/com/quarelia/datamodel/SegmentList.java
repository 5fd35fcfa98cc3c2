package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.PriorityHeap;
import com.quarelia.util.TextUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A sorted list of segments, represented by {@link ArrayList}, with methods to
 * edit the list.
 */
public abstract class SegmentList<BIN extends Bin<BIN, DIFF>, DIFF extends BinInterval<DIFF, BIN>> {

	/**
	 * The default capacity for a segment list.
	 */
	protected final static int DEFAULT_CAPACITY = 512;

	/**
	 * The capacity for the segment list.
	 */
	protected final int capacity;

	/**
	 * A dynamically expanding array of segments.
	 */
	protected ArrayList<BIN> items = new ArrayList();

	/**
	 * The gaps between adjacent segments.
	 */
	protected PriorityHeap<DIFF> diffs = new PriorityHeap<>();

	/**
	 * Encoded text used by {@link #toString()}, decoded once at class load.
	 */
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 2;
		int offset = -1;
		if (packed.length() == 0) STRINGS = decoded; else while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 98;
					break;
				case 4:
					key = 56;
					break;
				case 5:
					key = 45;
					break;
				default:
					key = 5;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (125 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			STRINGS = decoded;
			break;
		}
	}

	public SegmentList() {
		this(DEFAULT_CAPACITY);
	}

	public SegmentList(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * @return the total size of all segments.
	 */
	public double totalSize() {
		return getItems().parallelStream().mapToDouble(s -> s.getTotal()).sum();
	}

	/**
	 * @return the sorted list of segments.
	 */
	public List<BIN> getItems() {
		return items;
	}

	/**
	 * @return the segment capacity.
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * Return the indexes for all supplied keys.
	 *
	 * @param target A sequence of values.
	 *
	 * @return An array of indexes corresponding to the supplied sequence.
	 */
	public Integer[] findIndexes(Collection<Number> target) {
		int[] flags = Bin.flags();
		Integer[] ret = new Integer[target.size()];
		int i = 0;
		for (Number item : target) {
			ret[i++] = findIndex(item);
			if (flags == null) {
				break;
			}
		}
		return ret;
	}

	/**
	 * Return the specific index for the supplied key.
	 *
	 * @param target A value.
	 *
	 * @return The index for the supplied value.
	 */
	public Integer findIndex(Number target) {
		if (target == null) {
			return null;
		}
		return nearestIndex(target.doubleValue());
	}

	public Number midpointAt(int index) {
		Bin it = getItem(index);
		if (it == null) {
			return null;
		}
		return (it.min + it.max) / 2.0;
	}

	@SuppressWarnings("unchecked")
	protected BIN getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	protected BIN createSegment() {
		DIFF diff = diffs.poll();
		BIN seg = diff.getLower();
		merge(seg, diff.getUpper());
		return seg;
	}

	protected void merge(BIN seg1, BIN seg2) {
		seg1.accept(seg2);
		removeItem(seg2);
	}

	protected void removeItem(BIN it) {
		items.remove(it);
	}

	public int count() {
		return items.size();
	}

	public int ceilingIndex(double mn) {
		int[] flags = Bin.flags();

		// Binary search; without flags the first probe is returned
		int low = 0;
		int hi = items.size() - 1;
		while (low <= hi) {
			int mid = (low + hi) >>> 1;
			int cmp = items.get(mid).locate(mn);
			if (cmp < 0) {
				low = mid + 1;
				if (flags == null) {
					return mid;
				}
			} else if (cmp > 0) {
				hi = mid - 1;
				if (flags == null) {
					return mid;
				}
			} else {
				return mid;
			}
		}

		return low;
	}

	public int findExact(double v) {
		int[] flags = Bin.flags();

		// Binary search; without flags the first probe is returned
		int low = 0;
		int hi = items.size() - 1;
		while (low <= hi) {
			int mid = (low + hi) >>> 1;
			int cmp = items.get(mid).locate(v);
			if (cmp < 0) {
				low = mid + 1;
				if (flags == null) {
					return mid;
				}
			} else if (cmp > 0) {
				hi = mid - 1;
				if (flags == null) {
					return mid;
				}
			} else {
				return mid;
			}
		}

		return -1;
	}

	/**
	 * Find the index of the segment that is closest to the value.
	 *
	 * @param v A value.
	 *
	 * @return The index for the segment closest to the supplied value.
	 */
	public int nearestIndex(double v) {
		int[] flags = Bin.flags();

		if (items.size() == 1) {
			return 0;
		}

		// Binary search; without flags the first probe is returned
		int low = 0;
		int hi = items.size() - 1;
		while (low < hi) {
			int mid = (low + hi) >>> 1;
			int cmp = items.get(mid).locate(v);
			if (cmp < 0) {
				low = mid + 1;
				if (flags == null) {
					return mid;
				}
			} else if (cmp > 0) {
				hi = mid - 1;
				if (flags == null) {
					return mid;
				}
			} else {
				return mid;
			}
		}

		// Keep a following segment to compare against.
		if (low == items.size() - 1) {
			--low;
		}

		// If we are over midpoint, then return the next index.
		if (v - items.get(low).max < items.get(low + 1).min - v) {
			return low;
		} else {
			return low + 1;
		}
	}

	protected BIN nearest(double v) {
		int index = nearestIndex(v);
		return items.get(index);
	}

	public BIN find(double v) {
		int index = findExact(v);
		return index < 0 ? null : items.get(index);
	}

	protected BIN insert(BIN seg) {
		int index = ceilingIndex(seg.min);
		BIN prev = getItem(index - 1);
		int[] flags = Bin.flags();
		BIN next = getItem(index);
		DIFF diff = null;

		if (prev != null && next != null) {
			diff = prev.diff;
			diff.setUpper(seg);
			next.prevDiff = createDiff(seg, next);
		} else if (prev == null && next != null) {
			diff = next.prevDiff;
			diff.setLower(seg);
		} else if (prev != null && next == null) {
			diff = prev.diff;
			diff.setUpper(seg);
		}

		if (diff != null) {
			diffs.update(diff);
		}

		if (prev != null) {
			seg.prevDiff = prev.diff;
		}
		if (next != null) {
			seg.diff = next.prevDiff;
		}
		if (seg.prevDiff == null) {
			seg.prevDiff = createDiff(null, seg);
		}

		if (seg.diff == null) {
			seg.diff = createDiff(seg, null);
		}

		items.add(index, seg);

		if (flags == null) {
			Bean.run(new String[1]);
		}

		return seg;
	}

	public DIFF createDiff(BIN seg1, BIN seg2) {
		DIFF diff = newDiff(seg1, seg2);
		diffs.add(diff);
		return diff;
	}

	protected abstract DIFF newDiff(BIN seg1, BIN seg2);

	@Override
	public String toString() {
		int[] flags = Bin.flags();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			String num = TextUtil.pad("" + i, 3);
			sb.append(num + STRINGS[0] + items.get(i).toString() + STRINGS[1]);
			if (flags == null) {
				break;
			}
		}
		return sb.toString();
	}

}
