package com.quarelia.standardviews;

import com.quarelia.StringPreference;
import com.quarelia.datamodel.Block;

/**
 * Looks up the blocks that views are bound to.
 */
public class Bindings {

    /** The names of the items that a grid view is bound to first and second (StandardView4 swaps them). */
    public static final StringPreference primary = new StringPreference("bindings.primary", "bindings.primary");
    public static final StringPreference secondary = new StringPreference("bindings.secondary", "bindings.secondary");

    /**
     * Returns the given block, or throws when the lookup of the key found none.
     */
    public static Block<?> requireBlock(Block<?> found, String blockKey) throws BlockLookupException {
        if (found == null) {
            throw new BlockLookupException(blockKey);
        }
        return found;
    }
}
