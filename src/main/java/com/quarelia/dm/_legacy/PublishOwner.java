package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.TaskNode;

/**
 * What publishes a document under a lock ({@link LockedPublishTask}): the document is published with the task's
 * progress; the target, the options and the handle are the publisher's own (none, null, takes its defaults).
 */
interface PublishOwner {

	void publish(Object target, DataTable2 document, TaskNode task, Object options, Object handle) throws Exception;
}
