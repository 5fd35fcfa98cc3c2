/*
 * Holds a pair of positive millisecond limits that are checked at construction. An unbounded form,
 * made by the until factories, stores Long.MAX_VALUE as its minimum. The Duration constructor and
 * factory convert to milliseconds and go through the long versions.
 */
package com.quarelia;

import java.time.Duration;

public class TimeBounds {

	///////////////////////////////////////////////////////////////////////////
	// Constants
	private static final String[] messages = decodeStrings("", 7, 2);
	

	///////////////////////////////////////////////////////////////////////////
	// Fields
	final long minMillis;
	final long maxMillis;
	
	

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
	public TimeBounds(long minMillis, long maxMillis) {
		super();
		this.minMillis = minMillis;
		this.maxMillis = maxMillis;
		// Both limits must be positive. Zero or negative values throw without a message, before
		// the ordering check runs.
		if(minMillis<=0 || maxMillis<=0)
			throw new IllegalArgumentException();
		// Unless the bounds are unbounded, minMillis must be at least maxMillis. So (5000, 2000)
		// passes, while (2000, 5000) throws with a message built from both values.
		if(!isUnbounded() && minMillis<maxMillis)
			throw new IllegalArgumentException(messages[0] + minMillis + messages[1] + maxMillis);
	}
	
	public TimeBounds(Duration minDuration, Duration maxDuration) {
		this(minDuration.toMillis(), maxDuration.toMillis());
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	
	private boolean isWithin(long millis) {
		return millis<=minMillis;
	}
	
	final boolean isUnbounded() {
		// Long.MAX_VALUE in minMillis marks the form made by untilMillis, which skips the ordering
		// check.
		return minMillis == Long.MAX_VALUE;
	}

	public static TimeBounds untilMillis(long maxMillis) {
		// untilMillis(0) still throws, because maxMillis must be positive.
		return new TimeBounds(Long.MAX_VALUE, maxMillis);
	}
	
	public static TimeBounds untilDuration(Duration maxDuration) {
		return untilMillis(maxDuration.toMillis());
	}
	
	/** Decodes packed strings; each chunk after the first is prefixed by its length. */
	private static String[] decodeStrings(String data, int firstLength, int count) {
		String[] result = new String[count];
		int n = 0;
		int pos = 0;
		int length = firstLength;
		if (data.length() == 0) return result;
		while(true) {
			char[] chars = data.substring(pos, pos+length).toCharArray();
			for(int i=0; i<chars.length; i++)
				chars[i] = (char)(chars[i] ^ (127 ^ mask(i)));
			result[n++] = new String(chars).intern();
			pos += length;
			if(pos >= data.length())
				return result;
			length = data.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(int i) {
		// Cycles through seven values by position modulo 7.
		switch(i % 7) {
		case 0: return 124;
		case 1: return 107;
		case 2: return 28;
		case 3: return 22;
		case 4: return 82;
		case 5: return 104;
		default: return 60;
		}
	}
	
}
