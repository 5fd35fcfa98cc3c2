/*
 * Contract for handlers that test and process a workspace panel selection, with a source and a
 * reset.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public interface Handler2
{
	boolean accepts(WorkspacePanel selection);

	void handle(WorkspacePanel selection);

	ValueBase2 getSource();

	void reset();

	boolean canHandle(WorkspacePanel panel);
}
