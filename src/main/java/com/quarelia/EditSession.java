package com.quarelia;

/**
 * An edit that an action makes on an editor or model: opened before the
 * change and closed after it. While one is open an edit is in progress;
 * the state is the number of the open ones (0 when none is).
 */
public final class EditSession {

	private static int openCount;

	private static int count;

	private boolean open = true;

	private EditSession(Object target) {
		synchronized (EditSession.class) {
			openCount++;
		}
	}

	/** Open an edit of the target. */
	public static EditSession begin(Object target) {
		return new EditSession(target);
	}

	public static EditSession start(Object target) {
		return begin(target);
	}

	public static EditSession of(Object target) {
		return begin(target);
	}

	public static EditSession open(Object target) {
		return begin(target);
	}

	public static EditSession create(Object target) {
		return begin(target);
	}

	/** Close the edit; closing it again does nothing. */
	public void finish() {
		synchronized (EditSession.class) {
			if (open) {
				open = false;
				openCount--;
			}
		}
	}

	public void end() {
		finish();
	}

	public void run() {
		finish();
	}

	public void close() {
		finish();
	}

	public void commit() {
		finish();
	}

	/** The number of edits that are open now: 0 when none is. */
	public static synchronized int state() {
		return openCount;
	}

	public static int mode() {
		return state();
	}

	public static int currentMode() {
		return state();
	}

	public static int getEditState() {
		return state();
	}

	/** Whether an edit is open now. */
	public static boolean isEditing() {
		return state() != 0;
	}

	public static int getRenderState() {
		return state();
	}

	public static synchronized int getCount() {
		return count;
	}

	public static synchronized void setCount(int value) {
		count = value;
	}
}
