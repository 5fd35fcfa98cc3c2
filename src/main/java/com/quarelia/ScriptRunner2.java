/*
 * Replays a recorded action sequence by pushing each step onto the Swing event dispatch thread
 * through execute and polling for idle between steps. A run captures log output, resets offsets
 * against a deadline, may pause so replayed clicks or drags see steady latency, then finishes and
 * raises any captured text as a ScriptException. Lifecycle hooks forward to a ManagedTask, so
 * setDelegate must be called before any of them fires.
 */
package com.quarelia;

import java.util.stream.Stream;

import javax.script.ScriptException;

import com.quarelia.bean.Bean;
import com.quarelia.entity.ScriptSession;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.SystemProperties;
import com.quarelia.util.Task5;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

/**
 * @see com.quarelia.ScriptRunner
 */
public class ScriptRunner2 extends ScriptRunner {

	/**
	 * Shared by every instance; run and waitForIdle behave differently when it is null.
	 */
	static private String[] sharedArgs;

	private static final String[] STRINGS;

	static {
		setSharedArgs(new String[4]);

		// Decode the length-prefixed, XOR-encoded string table
		final int[] mask = { 76, 51, 36, 123, 94, 35, 58 };
		final String encoded = "";
		final String[] strings = new String[3];
		int count = 0;
		int length = 25;
		int pos = 0;
		if (encoded.length() != 0) while (true) {
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (57 ^ mask[index % 7]));
			} while (++index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			if (pos >= encoded.length()) {
				break;
			}
			length = encoded.charAt(pos);
			pos++;
		}
		STRINGS = strings;
	}

	public ScriptRunner2(String expression, int timeout, Resource resource, BaseView view) {
		super(expression, timeout, resource, view);
	}

	ManagedTask delegate;

	void setDelegate(ManagedTask delegate) {
		this.delegate = delegate;
	}

	/**
	 * Runs the task synchronously on the EDT and casts its value to T; a WrappedException is
	 * turned back into a ScriptException, and a LocalizedException2 becomes one carrying a table
	 * prefix plus its full message.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T execute(final Task5<T, ScriptException> runnable) throws ScriptException {
		try {
			ActionType4.enterScope();
			// Execute the task on the EDT:
			Object result = EdtUtil.invokeAndGet(runnable);
			ActionType4.enterScope();
			return (T) result;
		} catch (WrappedException e) {
			// Convert underlying exception back to a ScriptException:
			throw ActionType4.toScriptException();
		} catch (LocalizedException2 e) {
			// Convert to ScriptException with the full message:
			String text = e.getFullMessage();
			throw new ScriptException(STRINGS[2] + text);
		}
	}

	@Override
	public boolean isReady() {
		return EdtUtil.isDispatchThread();
	}

	@Override
	@TypeHint(value = "java.lang.StringBuffer()")
	public void run(ActionRecord[] seq, Integer timeout) throws ScriptException {

		final String[] args = getSharedArgs();

		if (timeout == null) {
			// A null timeout means 30000 ms, so the deadline is the current time plus 30 seconds.
			timeout = 30 * 1000;
		}
		final Long mostRecent = System.currentTimeMillis() + timeout;

		// Record log messages:
		StringBuffer log = new StringBuffer();
		// Capture is installed first so that messages from the later tasks land in log.
		execute(new RedirectTask(this, new BufferLogger(this, log)));
		waitForIdle();

		ThreadUtil.sleep(100);

		// Reset offsets:
		long start = System.currentTimeMillis();
		execute(new ResetOffsetsTask(this, seq, mostRecent));
		waitForIdle();

		// Delay for consistent latency when clicks or drags are replayed:
		if (AppState.getInstance().isReady()) {
			final Stream<ActionRecord> stream = Stream.of(seq);
			final boolean clicks = stream.anyMatch(record -> record.type == ActionType2.CLICK || record.type == ActionType2.DRAG);
			if (clicks) {
				// Pads the run to 501 ms after start: if the reset and idle wait took 320 ms, the
				// delay is 181 ms; if they took 600 ms, the delay is negative and no sleep
				// happens.
				long delay = (start + 50 * 10 + 1) - System.currentTimeMillis();
				if (delay > 0) {
					ThreadUtil.sleep(delay);
					this.waitForIdle();
				}
			}
		}

		// Cleanup:
		execute(new FinishTask(this));

		// Captured log text fails the run only after cleanup has already executed.
		if (log.length() > 0) {
			throw new ScriptException(log.toString().trim());
		}

		if (args == null) {
			Bean.setDefaults(new String[4]);
		}

	}

	/**
	 * Sleeps after each poll for the delay named by a system property, or 1 ms when it is missing
	 * or not a number; it returns after one poll unless that poll reports idle while shared args
	 * are set.
	 */
	private void waitForIdle() throws ScriptException {
		final String[] args = getSharedArgs();
		while (true) {
			final boolean idle = execute(new IdleCheckTask(this));
			final String text = SystemProperties.get(STRINGS[1], "");
			long delay = 1;
			try {
				delay = Long.parseLong(text);
			} catch (NumberFormatException e) {
			}
			ThreadUtil.sleepOrFail(delay);
			if (idle) {
				if (args == null) {
					break;
				}
				continue;
			}
			break;
		}
	}

	/**
	 * Each hook below uses the delegate, so a null delegate makes it throw NullPointerException.
	 */
	@Override
	protected void onFailure() {
		delegate.onFailureBase();
	}

	@Override
	public boolean isActive() {
		return delegate.isRunningBase() || super.isActive();
	}

	@Override
	public void rollback() {
		// The delegate restarts before the base rollback, and in commit it stops before the base
		// commit.
		delegate.startBase();
		super.rollback();
	}

	@Override
	public void commit() {
		delegate.onStopBase();
		super.commit();
	}

	@Override
	protected void handleError(Exception e) {
		super.handleError(e);
		delegate.onError(e);
	}

	@Override
	protected void onResult(Object result) {
		super.onResult(result);
		delegate.logMessage(result);
	}

	@Override
	public void setVariable(String name, boolean value) throws ScriptException {
		final ScriptSession session = ScriptSession.current();
		// With no current session there is nowhere to store the variable, so the call fails with a
		// table message.
		if (session == null) {
			throw new ScriptException(STRINGS[0]);
		}
		session.setVariable(name, value);
	}

	/** Sets a boolean variable of the running script session (ManagedTask.applySetting); a failure is handled as the runner's errors are. */
	public void applySetting(String setting, boolean newValue) {
		try {
			setVariable(setting, newValue);
		} catch (ScriptException e) {
			handleError(e);
		}
	}

	/** Takes on the record of an action that the task handles (ManagedTask.attachHandler): its component is logged. */
	public void attachHandler(ActionRecord ar) {
		onComponent(ar);
	}

	public static void setSharedArgs(String[] args) {
		sharedArgs = args;
	}

	public static String[] getSharedArgs() {
		return sharedArgs;
	}

}
