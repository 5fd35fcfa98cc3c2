/*
 * Runs one configuration check per timer tick for its ConfigWatcher. It opens a context built from
 * a formatted system identity and switches the current thread's blocking flag off around
 * ConfigWatcher.checkConfig. Afterwards it raises the watcher's shared static state by one when
 * Bean.getRegistry returns null.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.SystemIdentity;
import com.quarelia.TaskRunner3;
import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadUtil;

import java.util.TimerTask;

class ConfigCheckTask extends TimerTask {
	
	final ConfigWatcher owner;
	private static final String resourceKey;

	static {
		// decode the obfuscated format pattern
		char[] chars = "".toCharArray();
		int index = 0;
		// Each char is XORed with 82 ^ mask, and mask repeats every 7 indexes; index 9, for
		// example, takes case 2 because 9 % 7 is 2.
		if (chars.length > 0) do {
			int mask;
			switch (index%7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 55;
					break;
			}
			chars[index] = (char) (chars[index] ^ (82 ^ mask));
			index++;
		} while (index < chars.length);
		resourceKey = new String(chars).intern();
	}

	ConfigCheckTask(ConfigWatcher configWatcher) {
		super();
		this.owner = configWatcher;
	}

	@Override
	public void run() {
		try {
			int flag = ConfigWatcher.getState();
			try (var releasable = TaskRunner3.contextFor(SystemIdentity.createExternal(Messages.format(resourceKey, BeanRegistry.getInstance())))) {
				ThreadUtil.setCurrentBlocking(false);
				owner.checkConfig();
				ThreadUtil.setCurrentBlocking(true);
			}
			
			try {
				if (Bean.getRegistry()==null) {
					flag++;
					ConfigWatcher.setState(flag);
				}
			}
			catch (Throwable e) {
				throw unwrap(e);
			}
		}
		catch (Throwable e) {
			// sneakyThrow rethrows the original throwable, checked or not, without wrapping it.
			// java.util.Timer ends its thread when a task throws, so no later checks run after
			// that.
			throw sneakyThrow(e);
		}
	}

	private static Throwable unwrap(Throwable e) {
		return e;
	}

	// rethrows checked throwables without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
