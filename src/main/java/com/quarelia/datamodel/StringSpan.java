/*
 * A range over string values whose bound labels and key come from a six-entry pool filled in the
 * static initializer. labels takes five of those entries in a fixed order. Each constructor passes
 * RangeBase a new list built from labels, along with the optional inclusive flag and size limits.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.Collectors;

public class StringSpan extends RangeBase<String> {
	
	private static final String[] labels;
	private static final String[] pool;
	static {
		final String[] v = new String[6];
		final int[] key = {11, 15, 117, 86, 3, 120, 6};
		int i = 0;
		String s = "";
		int len = s.length();
		int p = 27;
		int r = 63;
		int e = -1;
		boolean last = false;
		// each block is a run of length-prefixed segments
		if (s.length() > 0) while (true) {
			e++;
			char[] a = s.substring(e, e + p).toCharArray();
			int j = 0, n = a.length;
			do {
				a[j] = (char) (a[j] ^ (r ^ key[j % 7]));
				j++;
			} while (j < n);
			v[i++] = new String(a).intern();
			e += p;
			if (e < len) {
				p = s.charAt(e);
				continue;
			}
			if (last) {
				break;
			}
			s = "";
			len = s.length();
			p = 29;
			r = 76;
			e = -1;
			last = true;
		}
		pool = v;
		// RangeBase receives the labels in this order; pool[5] is left out here and is used only
		// by getKey.
		labels = new String[]{pool[1], pool[2], pool[4], pool[0], pool[3]};
	}
	
	public StringSpan(long start, long end) {
		this(start, end, null, null, null);
	}
	
	public StringSpan(long start, long end, Boolean inclusive, Integer minSize, Integer maxSize) {
		super(start, end, Arrays.stream(labels).collect(Collectors.toList()), inclusive, minSize, maxSize);
	}

	@Override
	public long getKey() {
		// The key is the String hash of pool[5] widened to long, so every StringSpan returns the
		// same key.
		return pool[5].hashCode();
	}

	@Override
	public AbstractValueSource<String> copy() {
		// Boxing the inherited primitive fields means a copy carries explicit values where the
		// two-argument constructor passed nulls.
		return new StringSpan(start, end, Boolean.valueOf(inclusive), Integer.valueOf(minSize), Integer.valueOf(maxSize));
	}
}
