/*
 * Saves the current result into the model repository unless there is nothing new to save. Result
 * details are fetched on the event thread into one-element arrays and then checked. A resume
 * request only swaps the queued tasks for a refresh. A full save builds a table under a context
 * label and hands it to the repository, together with a fingerprint of composite metadata.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.ContextStack;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.FixedValue;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;

public class ModelSaver {
	static boolean saveModel(boolean resumeFlag, TaskQueue taskQueue, ModelRepository modelRepo, ActivityLog activityLog) throws Exception {
		Resource2[] seriesInfo = new Resource2[1];
		boolean[] appendFlag = new boolean[1];
		String[] tableLabel = new String[1];
		DataFingerprint[] sourceFingerprint = new DataFingerprint[1];
		// Single-element arrays act as out-parameters that FetchResultTask fills on the event
		// thread.
		if (!EdtUtil.invokeAndGet(new FetchResultTask(modelRepo, seriesInfo, appendFlag, tableLabel, sourceFingerprint)).booleanValue()) {
			return false;
		}
		if (seriesInfo[0] == null) {
			return false;
		}
		if (seriesInfo[0].isComposite()) {
			Resource resourceSource = seriesInfo[0].getMetadata();
			if (resourceSource == null) {
				return false;
			}
			if (!resourceSource.isValid()) {
				return false;
			}
			// A matching fingerprint at the current revision means the source is unchanged, so
			// nothing is saved.
			if (sourceFingerprint[0] != null
					&& sourceFingerprint[0].matches(resourceSource, resourceSource.getRevision())) {
				return false;
			}
		}
		if (resumeFlag) {
			taskQueue.replaceAll(new RefreshHandler(modelRepo.target));
			return true;
		}
		DataFingerprint targetFingerprint = null;
		DataTable targetRows = null;
		FixedValue sourceInfo = new FixedValue(tableLabel[0]);
		ContextStack.push(sourceInfo);
		try {
			targetRows = EditorFactory.createTable(null, seriesInfo[0], null, appendFlag[0]);
			if (seriesInfo[0].isComposite()) {
				Resource resourcesAppend2 = seriesInfo[0].getMetadata();
				targetFingerprint = resourcesAppend2.computeFingerprint(resourcesAppend2.getRevision());
			}
		} finally {
			// Removal in finally keeps the label off the context stack even when table creation
			// throws.
			ContextStack.remove(sourceInfo);
		}
		return modelRepo.save(new ContextBinding(targetRows, null, null, false), targetFingerprint, taskQueue, activityLog);
	}
}
