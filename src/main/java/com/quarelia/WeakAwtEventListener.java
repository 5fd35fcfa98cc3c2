/*
 * Forwards AWT events to a listener held only through a weak reference, so registering this
 * wrapper does not keep the listener reachable. After the listener has been collected, the next
 * dispatched event optionally reports a message and then removes the wrapper through
 * ComponentUtil.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.lang.ref.WeakReference;

public final class WeakAwtEventListener
		extends WeakReference<AWTEventListener>
		implements AWTEventListener {

	/**
	 * When true, collectedMessage is reported once the referent is found to be gone.
	 */
	private final boolean logWhenCollected;

	private static final String collectedMessage;
	// Decodes the message; its characters are XOR-masked with a rotating key.
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int key = 97;
		int checking = charCount <= 1 ? 0 : 1;
		if (charCount == 0) collectedMessage = new String(chars).intern(); else for (;;) {
			if (checking == 0) {
				int salt = key;
				int target = index;
				for (;;) {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 40;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 57;
						break;
					}
					chars[target] = (char) (chars[target] ^ (salt ^ mask));
					index++;
					if (key != 0)
						break;
					salt = key;
					target = key;
				}
				checking = 1;
				continue;
			}
			if (charCount <= index) {
				collectedMessage = new String(chars).intern();
				break;
			}
			checking = 0;
		}
	}

	public WeakAwtEventListener(
			AWTEventListener listener, boolean logWhenCollected) {
		super(listener);
		this.logWhenCollected = logWhenCollected;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		AWTEventListener listener;
		// get() returns null once the garbage collector has cleared the referent.
		if (null == (listener = get())) {
			if (logWhenCollected)
				com.quarelia.util.ErrorReporter2
				.report(collectedMessage);
			// Removing itself stops further events from reaching a wrapper that has nothing left
			// to forward to.
			unregister();
			return;
		}
		listener.eventDispatched(event);
	}

	/**
	 * Passes this wrapper and value to ComponentUtil.addEventListener. unregister is the matching
	 * removal.
	 */
	public void scheduleRemoval(long value) {
		ComponentUtil
		.addEventListener(this, value);
	}

	public void unregister() {
		ComponentUtil
		.removeEventListener(this);
	}
}
