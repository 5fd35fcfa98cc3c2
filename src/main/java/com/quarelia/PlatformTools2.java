package com.quarelia;

import com.quarelia.util.Task5;

/**
 * Creates platform objects such as the file chooser inside the re-entrancy gate, so that their creation
 * does not run in parallel with another guarded task.
 */
public class PlatformTools2 {

	public static <T extends FileChooser3> T runGuarded(final Provider<T> provider) {
		return ReentrantGate.runGuarded(new Task5<T, RuntimeException>() {
			@Override
			public T call() {
				return provider.get();
			}
		});
	}
}
