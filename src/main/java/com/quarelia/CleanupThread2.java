package com.quarelia;

import com.quarelia.util.ManagedThread;
import com.quarelia.util.MemoryDiagnostics;

class CleanupThread2 extends ManagedThread {
	final ProfilerHost profilerHost;


	CleanupThread2(final ProfilerHost profilerHost, final ThreadGroup group, final String name) {
		super(group, name);
		this.profilerHost = profilerHost;
	}

	@Override
	public void run() {
		ProfilerHost.stopProfiler();
		MemoryDiagnostics.exhaustHeapAndLog();
	}

}
