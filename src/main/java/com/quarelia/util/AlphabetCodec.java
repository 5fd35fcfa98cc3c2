/*
 * Converts bytes to text and back by splitting the bit stream into groups, one per alphabet entry
 * in turn, and mapping each group to a character of that entry. The group width for each entry
 * comes from the entry's length. Null or single-space entries act as separators: encode writes a
 * space there, and decode skips spaces in its input. Both directions move between entries through
 * advance, so they stay aligned only with the same alphabet.
 */
package com.quarelia.util;

public class AlphabetCodec {

	/**
	 * The group width for each entry, passed to readBits and writeBits. It stays 0 for null
	 * entries and for entries that match no table threshold.
	 */
	private final int[] codeValues;

	private final String[] alphabet;

	private final boolean caseSensitive;

	private static final String invalidCharMessage = decodeConstant( "" );


	// reverses the XOR obfuscation of the string constant
	private static String decodeConstant( String encoded ) {
		final int[] key = { 92, 109, 82, 126, 16, 44, 122 };
		final char[] chars = encoded.toCharArray();
		int i = 0;
		if( chars.length > 0 ) do {
			chars[i] = (char)( chars[i] ^ ( 42 ^ key[i % 7] ) );
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}


	public AlphabetCodec( String[] alphabet, boolean caseSensitive ) {

		this.caseSensitive = caseSensitive;
		this.alphabet = alphabet;

		codeValues = new int[this.alphabet.length];
		for( int i = 0; i < this.alphabet.length; i++ ) {
			if( this.alphabet[i] == null )
				continue; // hole

			// Takes the first intTableA threshold the entry length reaches and uses the intTableB
			// value at the same index as the width.
			final int n = this.alphabet[i].length();
			for( int bits = 0; bits < CipherUtils.intTableA.length; bits++ )
				if( n >= CipherUtils.intTableA[bits] ) {
					codeValues[i] = CipherUtils.intTableB[bits];
					break;
				}
		}
	}

	public String encode( byte[] bytes ) {
		final BitReader bitreader = new BitReader( bytes );
		final StringBuilder sb = new StringBuilder();

		for( int i = 0;; ) {
			final int index = bitreader.readBits( codeValues[i] );
			// The loop ends only when readBits returns a negative value.
			if( index < 0 ) break;
			sb.append( alphabet[i].charAt( index ) );
			i = advance( i, sb );
		}

		return sb.toString();
	}

	public byte[] decode( String s ) {
		if( !caseSensitive )
			s = s.toLowerCase( Locales.ROOT );
		final BitWriter bitwriter = new BitWriter( s.length() );

		for( int i = 0, j = 0; j < s.length(); j++ ) {
			if( s.charAt( j ) == ' ' ) continue;

			String chars = alphabet[i];
			if( !caseSensitive ) chars = chars.toLowerCase( Locales.ROOT );

			final int index = chars.indexOf( s.charAt( j ) );
			if( index < 0 ) throw new RuntimeException( invalidCharMessage );
			bitwriter.writeBits( index, codeValues[i] );
			i = advance( i, null );
		}

		return bitwriter.toByteArray();
	}

	/**
	 * Example with entries {"abcd", null, "xy"}: from 0 it moves to 1, finds null, appends a space
	 * when sb is given, and lands on 2. From 2 it wraps to 0. Only one separator in a row is
	 * skipped.
	 */
	private int advance( final int fromIndex, final StringBuilder sb ) {
		int i = fromIndex + 1;
		if( i >= codeValues.length ) i = 0;

		if( alphabet[i] == null || alphabet[i].equals( " " ) ) {
			if( sb != null ) sb.append( " " );
			i++;
			if( i >= codeValues.length ) i = 0;
		}

		return i;
	}

	public String[] getAlphabet() {
		return alphabet;
	}
}
