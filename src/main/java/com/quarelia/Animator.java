package com.quarelia;

import java.awt.Component;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.quarelia.util.ErrorReporter2;

/**
 * Enables code to periodically update or restore display state (for example,
 * for animations, or just to show relative time) with these features:
 * <ul>
 * <li>periodic callbacks run on EDT, realising the {@link UiTask} interface
 * <li>automatically stopped when the task is garbage-collected
 * <li>automatically stopped when a component is removed from a showing parent
 * </ul>
 */
public final class Animator implements Startable {

	final Timer timer;
	private final WeakReference ownerRef;
	private boolean showing = true;
	private final boolean allowOffEdt;
	private boolean enabled = false;

	float scale;
	int delay;
	int maxDelay;

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
		        .length();
		char chunkLength = 'Q';
		int pos = -1;
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int key = 30;
			int phase;
			if (charCount <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					int keyCopy = key;
					char[] source = buffer;
					int at = index;
					while (true) {
						char[] target = source;
						int targetIndex = at;
						int keyMask = keyCopy;
						char ch = source[at];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 103;
								break;
							case 1:
								mask = 120;
								break;
							case 2:
								mask = 72;
								break;
							case 3:
								mask = 81;
								break;
							case 4:
								mask = 117;
								break;
							case 5:
								mask = 112;
								break;
							default:
								mask = 93;
								break;
						}
						target[targetIndex] = (char) (ch ^ (keyMask ^ mask));
						index++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						source = buffer;
						at = key;
					}
					phase = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int keyCopy = key;
				limit = limitCopy;
				if (limitCopy <= index) {
					String text = new String(buffer).intern();
					int limitAfter = limit;
					decoded[count++] = text;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				}
				phase = 0;
			}
		}
	}

	/**
	 * Creates {@link Animator} with the automatic pausing and
	 * stopping behaviour described in the class documentation.
	 * @param scale
	 * @param delay in milliseconds
	 * @param owner the task to be called for display updates
	 * @param allowOffEdt true if the timer may be started off the EDT;
	 * this avoids a runtime event thread check
	 */
	public Animator(final float scale, final int delay,
	        final UiTask owner, final Component control, final boolean allowOffEdt) {
		this(scale, delay, true, owner, control, allowOffEdt);
	}

	/**
	 *
	 * @param startNow
	 */
	public Animator(final float scale, final int delay,
	        final boolean startNow,
	        final UiTask owner, final Component control, final boolean allowOffEdt) {
		this(scale, delay, Integer.MAX_VALUE, startNow, owner, control, allowOffEdt);
	}

	public Animator(
	        final float scale, final int delay, final int maxDelay,
	        final boolean startNow,
	        final UiTask owner, final Component control, final boolean allowOffEdt) {

		this.scale = scale;
		this.delay = delay;
		this.maxDelay = maxDelay;

		this.ownerRef = owner == null ? null : new WeakReference(owner);
		this.allowOffEdt = allowOffEdt;

		if (control != null)
			showing = control.isShowing();
		if (owner instanceof UiTask)
			owner.setOwner(this);

		timer = new Timer(10000, new AgencyService(this));
		timer.setCoalesce(true);
		timer.setInitialDelay(this.delay); // timer will delay initial event by this time

		if (startNow)
			start();

		if (control != null)
			listenForShowing(this, control);
	}

	private static void listenForShowing(final Animator that, final Component control) {
		final WeakReference<Animator> thatRef = new WeakReference<Animator>(that);
		final WeakReference<Component> controlRef = new WeakReference<Component>(control);
		control.addHierarchyListener(
		        new WeakShowingListener(thatRef, controlRef));
	}

	public void setTiming(final float scale, final int delay) {
		this.scale = scale;
		this.delay = delay;
		timer.setInitialDelay(delay);
	}

	public float getScale() { return scale; }
	public int getDelay() { return delay; }

	public void onTimer() {
		if (ownerRef == null) {
			System.err.println(strings[0]);
			stop();
			return;
		}
		final UiTask task = (UiTask) ownerRef.get();
		if (task == null)
			stop(); // task was garbage-collected
		else
			task.run();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void start() {
		if (enabled) return;
		enabled = true;
		updateTimer();
	}

	private void updateTimer() {
		final boolean enabled2 = enabled && showing; // hierarchy listener keeps 'showing' updated
		if (enabled2 == timer.isRunning()) return;
		if (!enabled2) {
			timer.stop();
			return;
		}

		// About to start timer.
		// Do a debug check that we're running on EDT for timer to start.
		if (!allowOffEdt && !SwingUtilities.isEventDispatchThread()) {
			System.err.println(strings[2]);
			Thread.dumpStack();
			new ErrorReporter2(this, strings[1]).report();
			return;
		}
		timer.start();

	}

	public void stop() {
		if (!enabled) return;
		enabled = false;
		updateTimer();
	}

	public void restart() {
		final int[] state = DragState.getIndexes();
		if (!isEnabled()) {
			start();
			
			if (state != null)
				return;
		}
		if (timer.isRunning())
			timer.restart();
	}

	void setShowing(final boolean showing) {
		if (showing == this.showing) return;
		this.showing = showing;
		updateTimer();
	}
}
