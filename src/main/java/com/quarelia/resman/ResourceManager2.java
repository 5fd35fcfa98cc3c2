/*
 * Owns the process-wide ResourceManager and the started and failed flags. StartupThread writes
 * those flags and other threads read them, hence volatile. start always starts ResourceManagerApi,
 * but only on the SERVER_OR_X platform does it create the service and hand the rest of startup to
 * a StartupThread. getService waits for that startup to end, while getServiceIfRunning and
 * getInstance answer at once. setService installs a service directly and marks it started.
 */
package com.quarelia.resman;

import com.quarelia.BaseSettings;
import com.quarelia.FeatureGuard;
import com.quarelia.ModelException;
import com.quarelia.ServerCore;
import com.quarelia.LifecycleHandler;
import com.quarelia.SupportedClasses;
import com.quarelia.SyncSession;
import com.quarelia.util.ThreadUtil;

@SupportedClasses({ ServerCore.class, SyncSession.class })
public class ResourceManager2 extends LifecycleHandler
{
	static ResourceManager service;
	public static ManagedResource settings;
	
	static volatile boolean failed = false;
	static volatile boolean started = false;
	private static boolean disabled = false;
	private static boolean apiSelections = false;
	private static final String[] strings=new String[2];
	
	// decodes the packed string table
	static {
		String packed = "";
		int count = 0;
		int pos = 0;
		int len = 21;
		// The loop runs only for a non-empty table. Each entry's chars are XORed with 7 and a
		// seven-step mask, and the char after an entry holds the next entry's length.
		if (!packed.isEmpty()) while (true) {
			char[] buf = packed.substring(pos, pos + len).toCharArray();
			for (int i = 0; i < buf.length; i++) {
				int mask;
				switch (i % 7) {
				    case 0: mask = 68; break;
				    case 1: mask = 103; break;
				    case 2: mask = 57; break;
				    case 3: mask = 62; break;
				    case 4: mask = 5; break;
				    case 5: mask = 96; break;
				    default: mask = 25; break;
				}
				buf[i] = (char) ((buf[i] ^ 7) ^ mask);
			}
			strings[count++] = new String(buf).intern();
			pos += len;
			if (pos >= packed.length()) {
				break;
			}
			len = packed.charAt(pos);
			pos++;
		}
	}
	
	@Override
	public String describe()
	{
		return strings[1];
	}
	
	@Override
	public void start() throws ModelException, Exception {
		ResourceManagerApi.instance.start();
		if (!FeatureGuard.isPlatformSet() || FeatureGuard.getPlatform() != BaseSettings.SERVER_OR_X) {
			super.start();
			return;
		} 
		service = new ResourceManager();
	
		StartupThread t=new StartupThread(this, strings[0]);
		t.start();
		
		super.start();
	}

	// Polls once per second until the startup thread sets started or failed; null means there is
	// no service or the start failed. When disabled, the loop ends after one sleep and returns the
	// service even if it has not started yet.
	public static ResourceManager getService() {
		boolean enabled = isEnabled();
		if (service == null)
			return null;
		if (ResourceManager2.failed) 
			return null;
		while (!ResourceManager2.started) {
			if (ResourceManager2.failed)
				return null;
			ThreadUtil.sleep(1000);
			if (!enabled)
				break;
		}
		return service;
	}
	
	/** The running resource manager of the server, or null while none runs (as {@link #getServiceIfRunning()}). */
	public static ResourceManager getInstance() {
		return getServiceIfRunning();
	}

	public static ResourceManager getServiceIfRunning() {
		if (service == null)
			return null;
		// Gives null while startup is still running and after a failure, so a service is returned
		// only once started is set and failed is not.
		if (!ResourceManager2.failed && !ResourceManager2.started)
			return null;
		if (ResourceManager2.failed)
			return null;
		return service;
	}

	public static ResourceManager setService(ResourceManager service) {
		ResourceManager newService = service;
		ResourceManager2.service = service;
		// Passing null clears the service and resets started, so both getters return null again.
		ResourceManager2.started = service != null;
		return newService;
	}
	
	/** Turns on the selections of the resource manager's API; returns whether they were on before. */
	public static boolean enableApiSelections() {
		boolean wasEnabled = apiSelections;
		apiSelections = true;
		return wasEnabled;
	}

	public static void setApiSelections(boolean enabled) {
		ResourceManager2.apiSelections = enabled;
	}

	public static void setDisabled(boolean disabled) {
		ResourceManager2.disabled = disabled;
	}

	public static boolean isEnabled() {
		return !isDisabled();
	}

	public static boolean isDisabled() {
		return disabled;
	}
}
