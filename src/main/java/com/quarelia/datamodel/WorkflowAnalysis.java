package com.quarelia.datamodel;

import com.quarelia.dm.WorkflowUtils;

/**
 * The workflow analysis that the block runtime uses (copying a workflow, finding the blocks to rebuild, their order
 * and the blocks that depend on them): the helpers of {@link WorkflowUtils}, under the name the executor gives them.
 */
public final class WorkflowAnalysis extends WorkflowUtils {

	private WorkflowAnalysis() {
	}

}
