package com.quarelia.entity;

import com.quarelia.ent.scheduler.Task;

/**
 * A group of the options of a scheduler task in the admin app, read from and written to the stored task.
 */
public interface TaskPersistable {

	void readFromPersistent(Task task, RefreshOwner owner);

	void writeToPersistent(Task task, RefreshOwner owner);
}
