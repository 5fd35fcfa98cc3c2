/*
 * Polls the server's configuration resource on a daemon java.util.Timer every 30 seconds. When the
 * resource's fingerprint changes, it invalidates the server and stores the new fingerprint. The
 * constructor schedules a ConfigCheckTask that calls back into checkConfig on the timer thread,
 * and stop cancels both the task and the timer. A static int shared with ConfigCheckTask is read
 * and written through getState, setState and computeFlag.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.ResourceFingerprintSetting;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ConfigWatcher {
	private static final int PERIOD_MS = 30000;
	private static final String timerName;
	private static int state;
	
	private final Timer timer;
	private final ServerContext server;
	private final TimerTask task;
	private ResourceFingerprintSetting container = null;
	
	static {
		if (ConfigWatcher.getState()!=0) {
			ConfigWatcher.setState(100);
		}
		// decode the obfuscated timer name
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index%7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 124;
					break;
			}
			chars[index] = (char) (chars[index] ^ (60 ^ mask));
			index++;
		} while (index < chars.length);
		timerName = new String(chars).intern();
	}

	public ConfigWatcher(ServerContext server) throws Exception {
		int flag = ConfigWatcher.getState();
		// server is assigned before scheduling because the first run has zero delay and can call
		// checkConfig on the timer thread at once.
		this.server = server;
		timer = new Timer(timerName, true);
		task = new ConfigCheckTask(this);
		// With a period, Timer.schedule uses fixed delay, so a late run pushes the later ones
		// back.
		timer.schedule(task, 0, PERIOD_MS);
		try {
			if (flag!=0) {
				Bean.init(new String[5]);
			}
		}
		catch (Exception e) {
			throw unwrap(e);
		}
	}
	
	final void checkConfig() {
		Resource resource = server.getConfigResource();
		if (container==null && resource.exists()) {
			loadConfig(resource);
		}
		if (container!=null) {
			// If this reload fails, container keeps the old fingerprint, so the next tick sees the
			// mismatch again and invalidates the server once more.
			if (!container.matchesFingerprint(resource)) {
				server.invalidate();
				loadConfig(resource);
			}
		}
	}

	private void loadConfig(Resource resource) {
		try {
			container = new ResourceFingerprintSetting(resource);
		}
		catch (IOException e) {
			ErrorReporter2.report(e);
		}
	}

	public void stop() {
		// A cancelled Timer accepts no new tasks, so a stopped watcher cannot be started again.
		task.cancel();
		timer.cancel();
	}
	
	private static Exception unwrap(Exception e) {
		return e;
	}

	public static void setState(int arg) {
		ConfigWatcher.state = arg;
	}

	public static int getState() {
		return state;
	}

	/**
	 * Returns 2 while the shared state is 0 and returns 0 for any other value; a state of 3 gives
	 * 0.
	 */
	public static int computeFlag() {
		int n = 2;
		if (!(ConfigWatcher.getState()==0)) n = 0;
		return n;
	}
}
