/*
 * Base for label renderers: keeps the panel each renderer was built for, plus one string table
 * shared by all subclasses through static accessors.
 */
package com.quarelia.standardviews;

public abstract class AbstractLabelRenderer implements LabelRenderer {

    private StandardViewPanel2 context;
    
	private static String[] strings = null;
    

    static {
		// The shared table starts as four empty slots; setStrings replaces it for every renderer.
		if (getStrings() == null) {
			setStrings(new String[4]);
		}
	}
    
    

    public AbstractLabelRenderer(StandardViewPanel2 context) {
        this.context = context;
    }

    protected final StandardViewPanel2 getContext() {
        return context;
    }


	public static void setStrings(String[] strings) {
		AbstractLabelRenderer.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

}
