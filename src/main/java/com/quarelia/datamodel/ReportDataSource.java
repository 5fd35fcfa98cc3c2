package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;
import java.util.Set;

public interface ReportDataSource {

	/**
	 * Start fetching data, reporting progress to the given task.
	 * @throws Exception
	 */
	void startWithProgress(TaskNode rootProgress) throws Exception;

	/**
	 * Return a map from each name to its set of values for the given key.
	 * @param key
	 * @throws Exception
	 */
	Map<String, Set<String>> fetchSummary(String key) throws Exception;

	void stop();
}
