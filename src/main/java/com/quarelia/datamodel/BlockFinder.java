/*
 * Returns the first block of a workflow whose name equals blockName by ValueUtils.equalObjects, or
 * null for a null workflow, a null block list or no match.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValueUtils;

public class BlockFinder {
    public static Block<?> findBlock(Workflow workflow, String blockName) {
        if(workflow==null || workflow.blocks==null)
            return null;

        for(Block<?> block : workflow.blocks)
            if(ValueUtils.equalObjects(block.name, blockName))
                return block;

        return null;
    }
}
