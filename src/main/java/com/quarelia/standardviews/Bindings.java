package com.quarelia.standardviews;

import com.quarelia.datamodel.Block;

/**
 * Looks up the blocks that views are bound to.
 */
public class Bindings {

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
