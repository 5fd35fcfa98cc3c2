package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.util.List;

/**
 * What delivers the items of a report to a folder, on a background task (AttachmentDeliveryTask delivers them as a
 * resource, BatchDeliveryTask under a name).
 */
interface DiagnosticsTag {

	/** Delivers the items, from the given index on, to the folder as the given resource. */
	void deliver(TaskNode sourceFile, WriterOptions folder, Resource resource, List items, int index) throws Exception;

	/** Delivers the items, from the given index on, to the folder under the given name. */
	void deliver(TaskNode sourceFile, WriterOptions folder, String name, List items, int index) throws Exception;
}
