/*
 * Describes which columns a rule applies to, how missing values are treated and whether the choice
 * is inverted, or else wraps a CentreProvider that getCentre hands back. It also keeps a static
 * lookup array, which the static block sets to one slot when class loading finds none.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;

public class ColumnFilter implements CentreHolder {
	public static final ColumnFilter NONE = new ColumnFilter(null, MissingValueBehaviour.IGNORE);
	
	public final List<String> columns;
	public final MissingValueBehaviour mode;
	public final boolean invert;
	protected final CentreProvider target;
	
	public ColumnFilter(List<String> columns, MissingValueBehaviour mode) 
		{ this(columns, mode, false); }
	
	public ColumnFilter(List<String> columns, MissingValueBehaviour mode, boolean invert) {
		this.columns = columns;
		this.mode    = mode;
		this.invert = invert;
		this.target = null;
	}

    public ColumnFilter(final CentreProvider target) {
        String[] string = getLookupStrings();
        this.columns = null;
        this.mode = MissingValueBehaviour.IGNORE;
        this.invert = false;
        this.target = target;
        // The check reads Bean's lookup table, not this class's. When Bean's table is null, this
        // class's shared array is replaced by a new four-slot one.
        if (Bean.getLookupStrings() == null) {
            string = new String[4];
            setLookupStrings(string);
        }
    }

    @Override
    public CentreProvider getCentre() {
        return this.target;
    }

    public static void setLookupStrings(final String[] array) {
        lookupStrings = array;
    }

    public static String[] getLookupStrings() {
        return lookupStrings;
    }

    // Statics

    static {
        if (getLookupStrings() == null) {
            setLookupStrings(new String[1]);
        }
    }

    /**
     * Declared without an initializer, so the value that the static block above sets survives
     * class initialization.
     */
    private static String[] lookupStrings;
	
}
