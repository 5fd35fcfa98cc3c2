/*
 * Singleton choice type whose factory methods create a fresh ReportDefinition and a
 * StandardReportPanel bound to the given DataSourcePanel. Its label is a fixed string restored
 * once when the class loads. The static block gives the shared strings array a five-slot default
 * only when none has been set.
 */
package com.quarelia.dm._legacy;

/**
 * Choice type that creates {@link ReportDefinition} reports and their {@link StandardReportPanel} configuration panels.
 */
public class ContentType2 extends ChoiceType<
	ContentType2,
	ReportDefinition,
	StandardReportPanel >
{
	static {
		if( getStrings() == null )
			setStrings( new String[ 5 ] );
	}
	
	public static final ContentType2 INSTANCE = new ContentType2();
	
	private ContentType2() {
		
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
			// Each char is XORed with 95 and with mask(i), which cycles every seven positions, so
			// index 7 uses mask(0), which is 78. The length guard stops the do-while from indexing
			// an empty array.
			chars[ i ] ^= 95 ^ mask( i );
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}
	
	private static int mask( int index ) {
		switch( index % 7 ) {
			case 0: return 78;
			case 1: return 26;
			case 2: return 33;
			case 3: return 103;
			case 4: return 106;
			case 5: return 73;
			default: return 81;
		}
	}
	
	@Override
	public ReportDefinition createRep() {
		return new ReportDefinition();
	}
	
	@Override
	public StandardReportPanel createConf( DataSourcePanel c ) {
		return new StandardReportPanel( c );
	}

    public static void setStrings(String[] strings) {
        ContentType2.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    private static String[] strings;

}
