package com.quarelia.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

// Runner
// Joins set of tasks together in one batch
class BatchRunner implements Runnable {

	@Override
	public void run() {
		int flowMode = TaskMode.value();
		// Copy the pending BaseTask3 references into a list and clear the shared list
		ArrayList<BaseTask3> list;
		synchronized ( MessageDialogs.lock ) {
			list = new ArrayList<BaseTask3>( MessageDialogs.handlers );
			MessageDialogs.handlers.clear();
		}
		
		// Collect all items, rejecting duplications
		Set<Object> items = new LinkedHashSet<Object>( list.size() );
		
		// Iterate over all recorded BaseTask3 references
		for ( BaseTask3 task: list ) {
			if ( !( task instanceof MessageTask ) ) {
				task.run();
				if ( flowMode != 0 )
					continue;
			}
			items.addAll( ( (MessageTask) task ).items );
			if ( flowMode == 0 )
				break;
		}

		// Run all collected items together as one batch
		MessageTask bulk = new MessageTask( items );
		bulk.run();
	}
}
