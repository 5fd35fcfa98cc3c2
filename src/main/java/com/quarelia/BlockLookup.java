/*
 * Finds a workflow's block by exact name, or creates, names and appends one, so later lookups with
 * that name return the same block.
 */
package com.quarelia;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;

public class BlockLookup {
	
	public static Block findOrCreateBlock(Workflow workflow, String name) {
		Block result = workflow.blocks.stream().filter(it-> it.name.equals(name)).findFirst().orElse(null);
		if (result == null) {
			result = new Block();
			result.name = name;
			workflow.blocks.add(result);
		}
		return result;
	}
	
}
