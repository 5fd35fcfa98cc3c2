/*
 * Deferred write of a list to a resource. run hands both to ItemStore.writeList, and any
 * IOException propagates to whoever runs the task.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.VoidTask;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

class ListUpdateTask extends VoidTask<IOException>
{
	final Resource target;
	final List items;

	ListUpdateTask( Resource target, List items )
	{
		this.target = target;
		this.items = items;
	}


	@Override
	public void run() throws IOException
	{
		ItemStore.writeList( target, items );
	}
}
