package com.quarelia;

import com.quarelia.util.TaskNode;

/**
 * A named source that opens a change set for a task: the reader, loader and writer of a
 * LoadableSpec, the current and fallback providers of a file selector. UnsupportedProvider
 * stands for "no provider".
 */
public interface ChangeSetProvider {

	/** The provider's name. */
	String getName();

	/** Opens the change set, reporting progress under the given task node (null for none). */
	ChangeSet open(TaskNode task) throws ActionException;
}
