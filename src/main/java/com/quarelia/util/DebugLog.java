/*
 * Prints messages to standard output. log always prints, while debugLog and print only print when
 * the enabled flag, read once at class load, is set.
 */
package com.quarelia.util;

public class DebugLog {
	
	private static final boolean enabled;

	static {
		String[] decoded = new String[2];
		unpack( "", '\u0012', 2, decoded, 0 );
		// The second flag is looked up with the first flag's result as its default, and that first
		// flag in turn defaults to false.
		enabled = Flags.getFlag( decoded[1], Flags.getFlag( decoded[0], false ) );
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
			// After the first segment, each segment's length is stored as the char just before it;
			// that char is skipped once it has been read.
			length = packed.charAt( pos++ );
		}
	}

	private static String unmask( String segment, int key ) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with the key and with a per-position mask that repeats every 7
			// chars.
			chars[index] = (char) ( chars[index] ^ ( key ^ mask( index ) ) );
			index++;
		} while ( index < chars.length );
		return new String( chars ).intern();
	}

	private static int mask( int index ) {
		switch ( index % 7 ) {
			case 0:
				return 93;
			case 1:
				return 11;
			case 2:
				return 72;
			case 3:
				return 20;
			case 4:
				return 76;
			case 5:
				return 54;
			default:
				return 50;
		}
	}
	
	public static void debugLog( String msg ) {
		if ( enabled ) {
			System.out.println( msg );
		}
	}

	public static void log( String msg ) {
		System.out.println( msg );
	}

	/** Prints the value's text form, as {@link #debugLog(String)}. */
	public static void print( Object value ) {
		debugLog( String.valueOf( value ) );
	}
}
