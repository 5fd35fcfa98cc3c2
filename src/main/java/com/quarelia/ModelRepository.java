package com.quarelia;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.res.DataFingerprint;

/** Holds a saved model (ModelSaver): its rows, the fingerprint of the source they were read from, and the publication a save refreshes. */
public class ModelRepository extends SourceHolder {

	/** The publication that a save (or a resumed save) refreshes. */
	public PublishOptions target;

	private ContextBinding rows;

	private DataFingerprint fingerprint;

	/**
	 * Keeps the rows and the fingerprint of their source as the saved model, and queues the refresh of the target
	 * publication in place of the tasks that wait; false where there are no rows to save.
	 */
	public boolean save(ContextBinding rows, DataFingerprint fingerprint, TaskQueue taskQueue, ActivityLog activityLog) {
		if (rows == null || rows.source == null) {
			return false;
		}
		this.rows = rows;
		this.fingerprint = fingerprint;
		if (target != null) {
			taskQueue.replaceAll(new RefreshHandler(target));
		}
		return true;
	}
}
