/*
 * Singleton choice type that creates a new StackTrace report and a ReachSelectionPanel for a given
 * DataSourcePanel. Its label is restored once at class load. It keeps a static int flag with
 * accessors, and flagCode turns that flag into one of two fixed codes.
 */
package com.quarelia.dm._legacy;

/**
 * Choice type that creates {@link StackTrace} reports and their {@link ReachSelectionPanel} configuration panels.
 */
public class ProductType extends ChoiceType<
	ProductType,
	StackTrace,
	ReachSelectionPanel > 
{
	static {
		if( getFlag() != 0 )
			setFlag( 79 );
	}
	
	public static final ProductType INSTANCE = new ProductType();
	private ProductType() {
		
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
			// Each char is XORed with 99 and with mask(i), which cycles every seven indices, so
			// index 10 uses mask(3), which is 124.
			chars[ i ] ^= 99 ^ mask( i );
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}
	
	private static int mask( int index ) {
		switch( index % 7 ) {
			case 0: return 100;
			case 1: return 52;
			case 2: return 59;
			case 3: return 124;
			case 4: return 82;
			case 5: return 50;
			default: return 118;
		}
	}
	
	@Override
	public StackTrace createRep() {
		return new StackTrace();
	}
	
	@Override
	public ReachSelectionPanel createConf( DataSourcePanel c ) {
		return new ReachSelectionPanel( c );
	}

    public static void setFlag(int flag) {
        ProductType.flag = flag;
    }

    public static int getFlag() {
        return flag;
    }

    private static int flag;

    public static int flagCode() {
        // Any non-zero flag, including a negative one, gives 0; only a flag of exactly zero gives
        // 33.
        return getFlag() != 0 ? 0 : 33;
    }
}
