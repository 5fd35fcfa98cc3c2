/*
 * A managed thread that, when run, stops the profiler through the static CorePlugin call and then
 * calls MemoryDiagnostics.exhaustHeapAndLog.
 */
package com.quarelia;

import com.quarelia.util.ManagedThread;
import com.quarelia.util.MemoryDiagnostics;

class CleanupThread2 extends ManagedThread {
	final CorePlugin profilerHost;


	CleanupThread2(final CorePlugin profilerHost, final ThreadGroup group, final String name) {
		super(group, name);
		this.profilerHost = profilerHost;
	}

	@Override
	public void run() {
		CorePlugin.stopProfiler();
		MemoryDiagnostics.exhaustHeapAndLog();
	}

}
