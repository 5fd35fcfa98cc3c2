package com.quarelia;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The event buffers that are listening to the component events now: a {@link MouseEventBuffer} registers itself when
 * it starts listening and unregisters when it clears its queues.
 */
final class EntryListenerRegistry {

	private static final Set<MouseEventBuffer> buffers = Collections
			.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<MouseEventBuffer, Boolean>()));

	private EntryListenerRegistry() {
	}

	static void register(MouseEventBuffer buffer) {
		buffers.add(buffer);
	}

	static void unregister(MouseEventBuffer buffer) {
		buffers.remove(buffer);
	}
}
