/*
 * Holds a trimmed raw name and a display form computed by the subclass's format method, both set
 * once in the constructor through init; toString joins the two with a separator decoded once when
 * the class loads.
 */
package com.quarelia.datamodel;

public abstract class AbstractNamedPair {

    // Decodes the separator placed between the raw and display names
    static { if (getTable() == null) { setTable(new int[1]); }
        char[] b = "".toCharArray();
        int i = 0;
        if (b.length > 0) do {
            int m;
            switch(i % 7) {
                case 0: m = 11; break;
                case 1: m = 103; break;
                case 2: m = 126; break;
                case 3: m = 109; break;
                case 4: m = 90; break;
                case 5: m = 66; break;
                default: m = 103; break;
            }
            // Each character is XORed with 19 combined with a key that cycles through seven values
            // by position.
            b[i] = (char)(b[i] ^ (19 ^ m));
            i++;
        } while (i < b.length);
        SEPARATOR = (new String(b)).intern();
    }

	protected String rawName;
	protected String displayName;
	
	public AbstractNamedPair(final String rawName)  { init(rawName); }

    public String getRawName() { return this.rawName; }

    public String getDisplayName() { return this.displayName; }
    
    public abstract String format(String name);
    
	/**
	 * Runs from the constructor, so format executes before any subclass constructor body or field
	 * initializer; a null name fails at trim.
	 */
	protected void init(final String rawNameToFormat)
    {
		rawName = rawNameToFormat.trim();
		displayName = format(rawName);
    }

    @Override
    public String toString()
    {
        return getRawName() + SEPARATOR + getDisplayName();
    }



    public static void setTable(int[] t)
    {
        AbstractNamedPair.table = t;
    }
    
    
    public static int[] getTable() { return table; }


    private static int[] table;
    private static final String SEPARATOR;
}
