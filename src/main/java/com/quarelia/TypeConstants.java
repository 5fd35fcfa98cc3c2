/*
 * Defines four preference objects whose arguments come from a string table built at class load.
 * The two register methods add them to the constant, setting and option registries and pass each
 * one to DvrTypes.forEachType.
 */
package com.quarelia;

public class TypeConstants {

	private static final int[] STRING_KEY = { 90, 89, 126, 33, 1, 92, 92 };
	/**
	 * Declared before the preference fields because static initialisers run in textual order; if
	 * placed after them, _s would index a null array.
	 */
	private static final String[] STRINGS = decodeStrings();

	public static final BooleanOption primaryType = new BooleanOption( _s(4), _s(3), Boolean.FALSE );
	public static final ArrayPreference<FieldFilterSet> genericType = new ArrayPreference<>( _s(1), _s(7) );
	public static final StringPreference secondaryType = new StringPreference( _s(2), _s(0), 4, null, (String) null );
	public static final StringPreference tertiaryType = new StringPreference( _s(6), _s(5), 8 );

	public static void registerPrimaryTypes() {
		Constants.register( primaryType );
		DvrTypes.forEachType( primaryType );
		Constants.register( genericType );
		DvrTypes.forEachType( genericType );
	}

	public static void registerSecondaryTypes() {
		SettingRegistry.register( secondaryType );
		// Runs after register, so SettingRegistry.asMap() is read once secondaryType has been
		// added.
		secondaryType.setValues( SettingRegistry.asMap() );
		Options.register( secondaryType );
		DvrTypes.forEachType( secondaryType );

		Options.register( tertiaryType );
		DvrTypes.forEachType( tertiaryType );
	}

	private static String _s(int index) {
		return STRINGS[index];
	}

	// Two packed blocks, each unpacked with its own mask into one table
	private static String[] decodeStrings() {
		String[] result = new String[8];
		// The second block resumes at the count the first one returned, so its strings fill the
		// following slots. The char literals act as first chunk lengths.
		int count = decodeInto( result, 0, "", '8', 113 );
		decodeInto( result, count, "", '@', 80 );
		return result;
	}

	// Unpacks length-prefixed chunks; each character is masked with the given mask and a rotating key
	private static int decodeInto(String[] target, int start, String packed, int firstLength, int mask) {
		int count = start;
		int pos = 0;
		int length = firstLength;
		if( packed.isEmpty() ) return count;
		while( true ) {
			char[] chars = packed.substring( pos, pos + length ).toCharArray();
			for( int j = 0; j < chars.length; j++ ) {
				chars[j] = (char)( chars[j] ^ ( mask ^ STRING_KEY[j % 7] ) );
			}
			target[count++] = new String( chars ).intern();
			pos += length;
			if( pos >= packed.length() ) return count;
			length = packed.charAt( pos );
			pos++;
		}
	}

}
