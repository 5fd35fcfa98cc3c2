package com.quarelia.pub;

import com.quarelia.util.TaskNode;

/** An item of a window's layout that refreshes what it shows as a task ({@link RefreshWindowTask}). */
public interface ListItem {

	/** Refreshes the item, reporting on the node, and finishes the node. */
	void accept(TaskNode node);
}
