/*
 * Copies each registered project's queue position from JobLock into its model, and writes only
 * when the stored value differs.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemRegistry3;
import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.util.ValueUtils;

public class QueuePositionUpdater {

	public static QueuePositionUpdater INSTANCE = new QueuePositionUpdater();
	
	public void updateQueuePositions() {
		
		for(BlockEntry jobId : ItemRegistry3.instance.getKeys()) {
			Project project = ItemRegistry3.instance.findItem(jobId);
			if(project != null) {
				Integer currentPos = project.read(model -> model.serverOptions.queuedJobPosition);
				Integer newPos = JobLock.positions.getPosition(jobId);
				// Position 0 is treated as not queued and stored as null, so a project whose
				// position drops from 1 to 0 has its position cleared.
				if(newPos != null && newPos == 0) newPos = null;
				// The lambda needs an effectively final copy, because newPos may be reassigned
				// above.
				final Integer finalNewPos = newPos;
				if(!ValueUtils.equalObjects(currentPos, newPos)) {
					project.updateModel(model -> model.serverOptions.queuedJobPosition = finalNewPos);
				}
			}
		}
	}

}
