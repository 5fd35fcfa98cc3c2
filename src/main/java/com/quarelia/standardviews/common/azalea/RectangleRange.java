/*
 * Maps a rectangular sub-area onto the range of item indices laid out along one axis of an area.
 * The constructor chooses the axis from vertical and hands the span to SeriesLayout. findRange
 * turns the sub-area's edges into first and last indices through startIndex and endIndex, puts
 * them in order, can widen them by one item on each side, and returns them as an int set.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.RangeIntSet;

import java.awt.Rectangle;

public final class RectangleRange extends SeriesLayout {

	public final boolean vertical;

	private static final String[] messages;

	static {
		// decode the packed message strings
		final String[] strings = new String[2];
		final String packed = "";
		final int packedLength = packed.length();
		int n = 0;
		int segmentLength = 10;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
					case 0: mask = 88; break;
					case 1: mask = 122; break;
					case 2: mask = 102; break;
					case 3: mask = 99; break;
					case 4: mask = 38; break;
					case 5: mask = 54; break;
					default: mask = 25; break;
				}
				chars[i] = (char) (chars[i] ^ (10 ^ mask));
				i++;
			} while (i < chars.length);
			strings[n++] = new String(chars).intern();
			offset += segmentLength;
			if (offset >= packedLength) break;
			segmentLength = packed.charAt(offset);
		}
		messages = strings;
	}
	
	public RectangleRange(int count, Rectangle area, float y0, int margin, boolean exactResult, boolean vertical) {
		// A vertical layout uses the area's horizontal span and any other uses its vertical span;
		// the flag is kept so sub-areas are projected with it later.
		super(count, vertical ? Span2.fromHorizontal(area) : Span2.fromVertical(area), y0, margin, exactResult);
		this.vertical = vertical;
	}
	
	protected RectangleRange(RectangleRange cloneFrom, int newCount) {
		super(cloneFrom, newCount);
		this.vertical = cloneFrom.vertical;
	}
	
	@Override
	public RectangleRange withCount(int newCount) {
		// The copy keeps the orientation and layout settings and changes only the item count.
		return new RectangleRange(this, newCount);
	}
	
	public IntSet findRange(Rectangle subArea, boolean extended) {
		// With no items the empty set is returned here, before startIndex and endIndex can throw.
		if (count<=0) return IntSets.EMPTY;
		final RangeIntSet range = new RangeIntSet();
		int i0 = startIndex(subArea);
		int i1 = endIndex(subArea);
		// The two indices are swapped when they come back reversed, so addRange always gets low
		// before high.
		if (i0>i1) { final int t=i1; i1=i0; i0=t; }
		if (extended) {
			// pad by unit
			i0 = Math.max(0, i0-1);
			// Padding is clamped to the valid range; for example, with count 10 the indices 3..5
			// become 2..6, while 0..9 stays 0..9.
			i1 = Math.min(count-1, i1+1);
		}
		range.addRange(i0, i1);
		return range;
	}

	private int startIndex(Rectangle subRange) {
		if (count==0) throw new IndexOutOfBoundsException(messages[0]);
		// A single item is always index 0, and a null sub-area means the start of the whole range.
		if (count==1) return 0;
		if (subRange==null) return 0;
		return firstIndexOf(Span2.fromRectangle(subRange, vertical));
	}
	
	private int endIndex(Rectangle subRange) {
		if (count==0) throw new IndexOutOfBoundsException(messages[1]);
		if (count==1) return 0;
		// A null sub-area means the end of the whole range, which is the last index, count-1.
		if (subRange==null) return count-1;
		return lastIndexOf(Span2.fromRectangle(subRange, vertical));
	}
	
}
