package com.quarelia.resman;

import com.quarelia.BlockEntry;

/**
 * The resource queues as a job's state reads them (BlockExecution.toResmanJob): why a running job waits.
 */
public interface JobStateSource {

	/**
	 * @return the reason that the job of the given key is blocked on a resource, or null when it is not blocked
	 */
	String blockedReasonFor(BlockEntry jobKey);
}
