/*
 * Half-open span [start, start+length) of long positions carrying a payload. It is exposed through
 * TypedItem, where getKind is the start, getTag the length and getTitle the exclusive end.
 * compareTo treats overlapping spans as equal, rankOf places a point relative to the span, and
 * combineWith intersects two spans.
 */
package com.quarelia.util;

public class Range<PAYLOAD> implements TypedItem<Long,PAYLOAD,Range<PAYLOAD>> {

	public final long start;
	public final long length;
	public final PAYLOAD payload;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[4];
		int count = unpack( "", '\t', 39, decoded, 0 );
		unpack( "", '\b', 51, decoded, count );
		STRINGS = decoded;
	}

	// Splits a packed table into length-prefixed segments and unmasks each one
	private static int unpack( String packed, int firstLength, int key, String[] out, int count ) {
		int pos = 0;
		int length = firstLength;
		if (packed.isEmpty()) return count;
		while ( true ) {
			out[count++] = unmask( packed.substring( pos, pos + length ), key );
			pos += length;
			if ( pos >= packed.length() )
				return count;
			length = packed.charAt( pos++ );
		}
	}

	private static String unmask( String segment, int key ) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) ( chars[index] ^ ( key ^ mask( index ) ) );
			index++;
		} while ( index < chars.length );
		return new String( chars ).intern();
	}

	private static int mask( int index ) {
		switch ( index % 7 ) {
			case 0:
				return 127;
			case 1:
				return 79;
			case 2:
				return 101;
			case 3:
				return 24;
			case 4:
				return 9;
			case 5:
				return 96;
			default:
				return 71;
		}
	}
	
	public Range( PAYLOAD payload, long start, long length ) {
		this.start = start;
		this.length = length;
		this.payload = payload;
	}
	
	@Override
	public Long getKind() {
		return start;
	}

	@Override
	public Long getTag() {
		return length;
	}

	@Override
	public Long getTitle() {
		return start + length;
	}

	@Override
	public PAYLOAD getPayload() {
		return payload;
	}
	
	
	@Override
	public String toString() {
		return STRINGS[3] + start + STRINGS[0] + length + STRINGS[1] + getTitle() + STRINGS[2] + payload + "";
	}
	
	/**
	 * Any overlap returns 0, but spans that only touch do not overlap: [10,15) against [15,20)
	 * gives -1 because 15 <= 15.
	 */
	@Override
	public int compareTo( TypedItem<Long,PAYLOAD,Range<PAYLOAD>> item ) {
		if ( getKind() >= item.getTitle() )
			return +1;
		
		if ( getTitle() <= item.getKind() )
			return -1;
		
		return 0;
	}

	/**
	 * Returns -1 when the point is at or past the end, +1 when it is before the start, and 0
	 * inside; for [10,15), a point of 15 gives -1 and 10 gives 0.
	 */
	@Override
	public int rankOf( Long point ) {
		if ( getTitle() <= point )
			return -1;
		
		if ( getKind() > point )
			return +1;
		
		return 0;
	}

	@Override
	public Range<PAYLOAD> combineWith( Range<PAYLOAD> that ) {
		int flowMode = FlowMode.value();
		// Takes the later start and the earlier end and keeps this span's payload: [10,20) with
		// [15,30) gives start 15, end 20 and length 5.
		long start = getKind() < that.getKind() ? that.getKind() : getKind();
		long end = getTitle() > that.getTitle() ? that.getTitle() : getTitle();
		Range<PAYLOAD> result = new Range<PAYLOAD>( payload, start, end - start );
		if ( flowMode == 0 )
			com.quarelia.bean.FlowTrap.trigger( new String[5] );
		return result;
	}

}
