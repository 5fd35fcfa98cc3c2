/*
 * Singleton choice type that builds a new FloodlightReport and a FloodlightReportPanel tied to the
 * given DataSourcePanel. Its label is a string restored once at class load through the XOR decode
 * below. It also holds a static strings array with plain accessors, which the static block may
 * replace.
 */
package com.quarelia.dm._legacy;

/**
 * Choice type that creates {@link FloodlightReport} reports and their {@link FloodlightReportPanel} configuration panels.
 */
public class MediaType extends ChoiceType<
	MediaType,
	FloodlightReport,
	FloodlightReportPanel >
{
	static {
		if( getStrings() != null )
			setStrings( new String[ 3 ] );
	}
	
	public static final MediaType INSTANCE = new MediaType();
	private MediaType() {
		
	}
	
	@Override
	public String getLabel() {
		return typeName;
	}
	private static final String typeName = decode( "" );
	
	// Restores a string stored in scrambled form.
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// Each char is XORed with 96 and with a seven-step mask, so position 7 uses mask(0),
			// which is 86. The guard keeps the do-while off an empty array.
			chars[ i ] ^= 96 ^ mask( i );
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}
	
	private static int mask( int index ) {
		switch( index % 7 ) {
			case 0: return 86;
			case 1: return 97;
			case 2: return 37;
			case 3: return 11;
			case 4: return 37;
			case 5: return 98;
			default: return 113;
		}
	}
	
	@Override
	public FloodlightReport createRep() {
		return new FloodlightReport();
	}
	
	@Override
	public FloodlightReportPanel createConf( DataSourcePanel c ) {
		return new FloodlightReportPanel( c );
	}

    public static void setStrings(String[] strings) {
        MediaType.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    private static String[] strings;

}
