/*
 * Disables a session's input for a delay, using a daemon Timer that runs WeakTimerTask. The owner
 * is held weakly so the timer does not keep it alive. schedule turns input off and starts the
 * timer, and cancel stops it and restores the input state recorded at construction. With no owner,
 * or once the owner has been collected, neither method changes input.
 */
package com.quarelia.util;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class WeakTimer {

	final WeakReference <SessionContext> owner;
	final boolean enabled;
	
	private Timer timer;
	private TimerTask task;
	
	public WeakTimer(SessionContext owner) {
		WeakReference <SessionContext> ownerRef = null;
		// With no owner, enabled defaults to true but is never used, because schedule and cancel
		// return early.
		boolean enabled = true;
		if (owner != null) {
			ownerRef = new WeakReference<SessionContext> (owner);
			enabled = owner.isInputEnabled();
		}
		this.enabled = enabled; 
		this.owner = ownerRef;
	}
	
	public void schedule(int delay) {
		// safeguard 1: owner must not be null
		if (owner == null) return;
		
		// safeguard 2: owner be alive
		SessionContext owner = this.owner.get();
		if (owner == null) return;
		
		// now safe to proceed
		owner.setInputEnabled(false);
		// A daemon thread, so a pending timer does not keep the JVM running.
		timer = new Timer(threadName, true);
		task = new WeakTimerTask(this);
		timer.schedule(task, delay);
	}
	
	public void cancel() {
		if (timer != null) timer.cancel();

		// safeguard 1: owner must not be null
		if (owner == null) return;
		
		// safeguard 2: owner be alive
		SessionContext owner = this.owner.get();
		if (owner == null) return;
		
		// now safe to proceed 
		owner.setInputEnabled(enabled);		
	}
	
	private static final String threadName;

	// Decodes the timer thread name.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 47;
				break;
			case 2:
				mask = 9;
				break;
			case 3:
				mask = 120;
				break;
			case 4:
				mask = 96;
				break;
			case 5:
				mask = 96;
				break;
			default:
				mask = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ (58 ^ mask));
			i++;
		} while (i < chars.length);
		threadName = new String(chars).intern();
	}
}
