/*
 * Runs the server's resource manager startup off the caller's thread, once logging is up. It
 * registers the storage cleaner and the server settings with AllocationManager, sets
 * ResourceManager2.started before calling startAll, adds a shutdown hook and initializes
 * AccessAuditSecurityManager. Any throwable on that path sets ResourceManager2.failed, which ends
 * the wait in getService with null.
 */
package com.quarelia.resman;

import com.quarelia.ProcessingException3;
import com.quarelia.ServerCore;
import com.quarelia.StorageCleaner;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ManagedThread3;
import com.quarelia.util.ThreadUtil;
import com.quarelia.LoggingSetup;

class StartupThread extends ManagedThread3 {
	
	final ResourceManager2 resourceManager;
	private final static String threadName;
	
	// decodes the shutdown thread name
	static {
		char[] buf = "".toCharArray();
		for (int i=0; i < buf.length; i++) {
			int mask;
			switch (i % 7) {
			    case 0: mask = 92; break;
			    case 1: mask = 85; break;
			    case 2: mask = 21; break;
			    case 3: mask = 108; break;
			    case 4: mask = 30; break;
			    case 5: mask = 81; break;
			    default: mask = 34; break;
			}
			buf[i] = (char) ((buf[i] ^ 58) ^ mask);
		}
		threadName = new String(buf).intern();
	}
	
	StartupThread(ResourceManager2 resourceManager, String groupName) {
		super(groupName);
		this.resourceManager = resourceManager;
	}

	@Override
	public void runTarget() {
		// When the manager is disabled, the wait below sleeps 100 ms once and moves on whether or
		// not logging has started.
		boolean isJunit = resourceManager.isDisabled();
		
		while (!LoggingSetup.getInstance().isStarted()) {
			ThreadUtil.sleep(100);
			if (isJunit)
				break;
		}
		
		try {
			
			try {
				ServerCore core = ServerCore.getInstance();
				StorageCleaner storageCleaner = core.getStorage().getCacheHelper();
				if (storageCleaner != null) {
					AllocationManager.instance.registerStorageCleaner(storageCleaner);
				}
			} catch (ProcessingException3 e) {
				// ignored
			}
			if (ResourceManager2.settings != null) {
				AllocationManager.instance.registerServer(ResourceManager2.settings);
			}
			
			// This is set before startAll, so waiters in getService can receive the service while
			// its resources are still starting.
			ResourceManager2.started = true;
			
			ResourceManager2.service.startAll();
			
			Runtime.getRuntime().addShutdownHook(new ResourceThread(this, ThreadUtil.getMainGroup(), threadName));
			
			AccessAuditSecurityManager.initialize();
			
		} catch (Throwable e) {
			ErrorLogger.reportFatal(e);
			ResourceManager2.failed = true;
			ResourceManager.LOG.error(e);
			ErrorReporter2.report(e);
		}
	}
}
