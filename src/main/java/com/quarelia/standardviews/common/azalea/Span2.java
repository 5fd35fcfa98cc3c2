package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntRectangle;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Represents the position and size of a chart element (rectangle), measured on a single
 * axis (start coordinate and length).
 */
public class Span2 {

	
	/**
	 * The start coordinate, measured from top (vertical axis) or left (horizontal axis), in pixels.
	 */
	public int start; 
	
	/**
	 * The length, measured in pixels.
	 */
	public int length; 
	
	
	public Span2() {}
	
	public Span2(int startX, int length) {
		this.start = startX;
		this.length = length;
	}
	
	public Span2(Span2 spanX) {
		this(spanX.start, spanX.length);
	}
	
	
	public boolean contains(int x) {
		return containsAt(this.start, this.length, x);
	}

	public static boolean containsAt(int startX, int length, int x) {
		return x>=startX && x<startX+length;
	}
	
	public int getStart() {
		return this.start;
	}

	public int getEnd() {
		return this.start + this.length;
	}

	
	public boolean overlapsX(Rectangle r) {
		return this.overlapsRange(r.x, r.width);
	}

	public boolean overlapsY(Rectangle r) {
		return this.overlapsRange(r.y, r.height);
	}

	public boolean overlapsRange(IntRectangle r) {
		return this.overlapsRange(r.x, r.width);
	}
	
	public boolean overlapsBounds(IntRectangle r) {
		return this.overlapsRange(r.y, r.height);
	}

	public boolean overlaps(Span2 r) {
		return overlapsSpans(this, r);
	}
	
	public static boolean overlapsSpans(Span2 r1, Span2 r2) {
		return overlapsRanges(r1.start, r1.length, r2.start, r2.length);
	}

	public boolean overlapsRange(int rangeStart, int rangeLength) {
		return overlapsRanges(this.start, this.length, rangeStart, rangeLength);
	}

	public static boolean overlapsRanges(int startX, int length1, int startX2, int length2) {		
		return  (startX2 >= startX) && (startX2 < startX+length1)
			|| (startX2+length2 >= startX) && (startX2+length2 < startX+length1)
			|| (startX >= startX2) && (startX < startX2+length2)
			|| (startX+length1 >= startX2) && (startX+length1 < startX2+length2);
	}
	
	
	@Override
	public String toString() {
		return prefix+this.start+""+this.length+"";
	}
	
	public Rectangle toRectangle() {
		return new Rectangle(this.start, this.start, this.length, this.length);
	}

	/**
	 * Returns the {@link Span2} as a {@link Dimension}, mapping the length of the span to the width, and also the height.
	 * @return a {@link Dimension} with width and height both set to the span length.
	 */
	public Dimension toDimension() {
		return new Dimension(this.length, this.length);
	}
	
	
	public static Span2 fromRectangle(Rectangle r, boolean horizontal) {
		return horizontal ? fromHorizontal(r) : fromVertical(r);
	}

	public static Span2 fromVertical(Rectangle r) {
		return new Span2(r.y, r.height);
	}

	public static Span2 fromHorizontal(Rectangle r) {
		return new Span2(r.x, r.width);
	}
	
	
	private static int initState;
	
	public static void setInitState(int initState) {
		Span2.initState = initState;
	}
	
	public static int getInitState() {
		return Span2.initState;
	}
	
	public static int initCheck() {
		return Span2.getInitState() == 0 ? 27 : 0;
	}
	private static final String prefix;

	static {
		if (initCheck() == 0) {
			setInitState(73);
		}
		char[] cs = "".toCharArray();
		int pos = 0;
		// a string of at most one character is decoded once before the length is checked
		if (cs.length > 0) do {
			int mask;
			switch (pos % 7) {
			case 0: mask = 30; break;
			case 1: mask = 75; break;
			case 2: mask = 118; break;
			case 3: mask = 9; break;
			case 4: mask = 108; break;
			case 5: mask = 34; break;
			default: mask = 64; break;
			}
			cs[pos] = (char) (cs[pos] ^ (25 ^ mask));
			pos++;
		} while (pos < cs.length);
		prefix = new String(cs).intern();
	}
	
}
