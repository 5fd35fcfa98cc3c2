package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the run of the service blocks that a cached loader of a "for each" iteration reads its rows from
 * ({@link CachedLoader}), each up to the limit of the iteration's pages, and lets go of the runs it started when the
 * iteration is released (WorkflowTask).
 */
public class Provider2 {

	private final Grid limit;

	private final List<ServiceRun> runs = new ArrayList<>();

	public Provider2(Grid limit) {
		this.limit = limit;
	}

	/**
	 * @return the run for the given iteration's field values, or null where there is nothing to run
	 */
	public ServiceRun createRun(ExecutionContext2<ForEachOptions> context, Settings2 settings) throws Exception {
		final ServiceRun run = ServiceRun.create(context, settings, limit);
		if (run != null) {
			synchronized (runs) {
				runs.add(run);
			}
		}
		return run;
	}

	/** Lets go of every run started. */
	public void release() {
		synchronized (runs) {
			for (ServiceRun run : runs) {
				run.initialize();
			}
			runs.clear();
		}
	}
}
