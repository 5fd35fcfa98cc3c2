package com.quarelia.datamodel;

/**
 * Starts the run of the service blocks that a cached loader of a "for each" iteration reads its rows from.
 */
public interface Provider2 {

	/**
	 * @return the run for the given iteration's field values, or null where there is nothing to run
	 */
	ServiceRun createRun(ExecutionContext2<ForEachOptions> context, Settings2 settings) throws Exception;
}
