package com.quarelia.entity;

import com.quarelia.util.ResultTask2;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The ids of the jobs of a {@link JobManager} that wait in its queue, first submitted first (under the read lock).
 */
class QueuedJobIdsLookup extends ResultTask2<List<String>> {
	final JobManager owner;

	QueuedJobIdsLookup(final JobManager owner) {
		this.owner = owner;
	}

	@Override
	public List<String> call() {
		return owner.futures.keySet().stream().filter(id -> {
			JobRecord job = owner.cache.getIfPresent(id);
			return job != null && job.status == JobStatus.QUEUED;
		}).collect(Collectors.toList());
	}
}
