package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/** The inputs of the blocks of a workflow. */
public final class WorkflowInputs {

	private WorkflowInputs() {
	}

	/** The inputs of the named block, each with its index among the block's inputs; an empty slot is left out, as is a block that is not there. */
	public static List<IndexedRef> findInputs(final Workflow workflow, final String blockName) {
		final List<IndexedRef> inputs = new ArrayList<>();
		final Block<?> block = BlockGraph.findBlockIn(workflow, blockName);
		if (block == null) {
			return inputs;
		}
		for (int n = 0; n < block.inputs.size(); n++) {
			final DataSetRef<?> ref = InputResolver.resolveInput(workflow, blockName, n);
			if (ref != null) {
				inputs.add(new IndexedRef(n, ref));
			}
		}
		return inputs;
	}
}
