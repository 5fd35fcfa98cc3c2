/*
 * Merges repeated requests into one deferred call of execute(), tracked by the volatile pending
 * and running flags. schedule() marks a request pending and, if no run is already queued, hands
 * the shared task to the event queue or to a wait for the component to show. markPending() and
 * runIfPending() instead run any pending work at once through finish().
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;

import java.awt.Component;

public abstract class DeferredRunner2 {
	private final Component component;
	private final Runnable task = new ResetTask2(this);

	private volatile boolean pending = false;
	/**
	 * Set once schedule() has queued a task; within this class only the error path of schedule()
	 * clears it again.
	 */
	volatile boolean running = false;

	private static final String MESSAGE;

	static {
		// Decodes the message logged by schedule().
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int limit = charCount;
		char[] buffer = chars;
		int key = 43;
		int phase;
		if (charCount != 0 && charCount <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		while (true) {
			if (phase == 0) {
				int mixKey = key;
				char[] target = buffer;
				int position = index;
				while (true) {
					char ch = target[position];
					int mask;
					switch (index % 7) {
						case 0:
							mask = 15;
							break;
						case 1:
							mask = 121;
							break;
						case 2:
							mask = 65;
							break;
						case 3:
							mask = 76;
							break;
						case 4:
							mask = 120;
							break;
						case 5:
							mask = 24;
							break;
						default:
							mask = 63;
							break;
					}
					target[position] = (char) (ch ^ (mixKey ^ mask));
					index++;
					if (key != 0) {
						break;
					}
					mixKey = key;
					target = buffer;
					position = key;
				}
				phase = 1;
				continue;
			}
			if (limit <= index) {
				MESSAGE = new String(buffer).intern();
				break;
			}
			phase = 0;
		}
	}

	public DeferredRunner2(Component component) {
		this.component = component;
	}

	protected abstract void execute();

	public void schedule() {
		int[] flags = ScheduleState.flags();

		// A second call while a request is still pending adds nothing.
		if (pending) {
			return;
		}

		pending = true;

		if (running) {
			return;
		}
		
		running = true;

		if (EdtUtil.isDispatchThread()) {
			EdtUtil.invokeLater(task);
			if (flags != null) {
				return;
			}
		}
		if (component != null && !component.isShowing()) {
			EdtUtil.invokeWhenShowing(component, task);
			if (flags != null) {
				return;
			}
		}
		// Reached when neither hand-off returned early; the request is dropped by clearing both
		// flags.
		ErrorReporter2.error((Object) MESSAGE);
		running = false;
		pending = false;
	}
	
	public void markPending() {
		pending = true;
		finish(false);
	}
	
	public void runIfPending() {
		if (pending) {
			markPending();
		}
	}
	
	public void reset() {
		pending = false;
	}
	
	final void finish(boolean acceptBlocked) {
		// Allows one execute() per pending request. When acceptBlocked is true and the component
		// is not showing, the request is consumed without executing.
		if (!pending) {
			return;
		}

		pending = false;

		if (!acceptBlocked || component == null || component.isShowing()) {
			execute();
		}
	}
}
