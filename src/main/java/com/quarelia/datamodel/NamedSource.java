/*
 * Pairs a field's metadata with an optional display name.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

public class NamedSource {
	
	final private FieldMeta source;
	final public String name;

	public NamedSource(FieldMeta source, String name) {
		this.source = source;
		this.name = name;
	}

	public String getName() {
		// A null name falls back to the metadata's own name.
		return name!=null ? name : source.name;
	}

	public FieldMeta getSource() {
		// Returns the result of copy() rather than the held field.
		return (FieldMeta) source.copy();
	}

    private static int initState;

	public static void setInitState(int initState) {
		NamedSource.initState = initState;
	}

	public static int getInitState() {
		return initState;
	}

	public static int computeInitState() {
		return getInitState()==0 ? 103 : 0;
	}

    static {
	    // At class load initState is 0, so computeInitState returns 103 and setInitState(4) is not
	    // reached.
	    if (computeInitState()==0) setInitState(4);
    }
	
}
