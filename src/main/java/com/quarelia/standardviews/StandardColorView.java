/*
 * Picks colors from a DataTable2 through a field's binding. The constructor looks up the field by
 * name and passes its binding, or null, to LookupColorFill together with the default color. load
 * only delegates to the superclass. A shared static int array with three slots is created when
 * none has been set.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;
import com.quarelia.AbstractVisualNode;
import com.quarelia.standardviews.common.LookupColorFill;
import com.quarelia.util.IntSet;

import java.awt.Color;

public class StandardColorView extends LookupColorFill {

    /**
     * A null name and an unknown name both give null; otherwise the result is whatever the found
     * node's getOrCreateBinding returns.
     */
    private static AbstractVisualNode resolveColor(final DataTable2 table, final String name) {
	if (name == null) {
	    return null;
	} else {
	    final AbstractNode field = table.findNode(name);
	    return field == null ? null : field.getOrCreateBinding();
	}
    }

    public StandardColorView(final DataTable2 table, final String name, final Color defaultColor) {
	super(table, resolveColor(table, name), defaultColor);
    }

    @Override
    public Color load(final IntSet rows) {
	return super.load(rows);
    }
    
    static {
	// The cache field is declared later without an initializer, so the array set here stays.
	if (StandardColorView.getCache() == null) {
	    StandardColorView.setCache(new int[3]);
	}
    }

    public static void setCache(final int[] cache) {
	StandardColorView.cache = cache;
    }

    public static int[] getCache() {
	return StandardColorView.cache;
    }
    
    private static int[] cache;
}
