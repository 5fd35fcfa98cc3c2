/*
 * Carries out script commands against a session. Each public command first logs its name and
 * arguments through logCommand, then hands a task object built with this driver to runInSession
 * and returns the task's result. The three wait methods poll a readiness check every 50 ms until
 * it holds or a deadline passes. Static package-level accessors let those task classes reach the
 * protected component and document of a driver.
 */
package com.quarelia;

import java.awt.Component;

import javax.script.ScriptException;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.StopWatch;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ScriptDriver extends ScriptDriverBase {

	/**
	 * Pause between checks in the wait loops; it also bounds how far a wait can run past its
	 * deadline.
	 */
	private static final int POLL_INTERVAL_MS = 50;

	/**
	 * Static, so every driver shares it; static initialization sets it to null.
	 */
	private static int[] flags;

	private static final String[] strings;

	static {
		// Decodes the string table: length-prefixed chunks, each XOR-ed with a part key and a position salt.
		String[] decoded = new String[20];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '5';
		int key = 91;
		boolean lastPart = false;
		int pos = -1;
		setFlags(null);
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
				case 0:
					salt = 50;
					break;
				case 1:
					salt = 110;
					break;
				case 2:
					salt = 95;
					break;
				case 3:
					salt = 30;
					break;
				case 4:
					salt = 46;
					break;
				case 5:
					salt = 73;
					break;
				default:
					salt = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0011';
			pos = -1;
			key = 22;
			lastPart = true;
		}
		strings = decoded;
	}

	public ScriptDriver(AutomationHost session) {
		super(session);
	}

	/**
	 * @throws ScriptException if the session's view is not a ConsoleReportingNode
	 */
	final ActionContext getApi() throws ScriptException {
		if (getView() instanceof ConsoleReportingNode) {
			// Returns the node's source field.
			return ((ConsoleReportingNode)getView()).source;
		} else {
			throw new ScriptException(strings[0]);
		}
	}

	@Override
	public void closeFile() throws ScriptException {
		logCommand(strings[5], new Object[0]);
		runInSession(new CloseFileAction(this));
	}

	@Override
	public void discardFile() throws ScriptException {
		logCommand(strings[12], new Object[0]);
		runInSession(new DiscardFileAction(this));
	}

	@Override
	public void openFile(String url) throws ScriptException {
		logCommand(strings[15], url);
		// The URL is resolved against this driver's resource folder.
		Resource childResource = ResourceLoader2.resolve(getResources(), url, true);
		// An unresolved or missing resource fails before any task runs in the session. The
		// exception text names both the URL and the folder it was resolved against.
		if (childResource == null || !childResource.exists()) {
			Resource folder = getResources();
			throw new ScriptException(strings[8] + url + strings[6] + folder);
		}
		runInSession(new RegisterResourceTask(this, childResource));
	}

	@Override
	public String getCurrentFilename() throws ScriptException {
		logCommand(strings[10], new Object[0]);

		String filename = runInSession(new GetFilenameAction(this));

		return filename;
	}

	@Override
	public String[] getTabNames(boolean includeHidden) throws ScriptException {
		logCommand(strings[4], new Object[0]);
		return runInSession(new NameListTask(this));
	}

	@Override
	public void openTab(String tabTitle) throws ScriptException {
		logCommand(strings[19], tabTitle);
		runInSession(new OpenTabAction(this, tabTitle));
	}

	@Override
	public String getCurrentTabName() throws ScriptException {
		logCommand(strings[18], new Object[0]);
		return runInSession(new CurrentNameTask(this));
	}

	@Override
	public boolean waitUntilReady(Integer timeoutMillis) throws ScriptException {
		logCommand(strings[1], timeoutMillis);

		// A null timeout means no deadline, so the loop waits until the session reports ready.
		long timeout = Long.MAX_VALUE;
		if (timeoutMillis != null) {
			// With timeoutMillis 200, the deadline is now + 200. Checks run at about 0, 50, 100,
			// 150 and 200 ms, and false is returned only once the clock passes that deadline. A
			// negative timeout allows one check.
			timeout = System.currentTimeMillis() + timeoutMillis;
		}

		while (true) {
			// The state is checked before the deadline, so a ready state seen on the last pass
			// still returns true. Because isReady logs, every poll adds a log entry.
			if (isReady()) return true;

			if (System.currentTimeMillis() > timeout) return false;

			ThreadUtil.sleepOrFail(POLL_INTERVAL_MS);
		}
	}

	@Override
	public boolean isReady() throws ScriptException {
		logCommand(strings[9], new Object[0]);
		Boolean result = runInSession(new IsReadyAction(this));
		return result.booleanValue();
	}

	@Override
	public boolean isPromptShowing() throws ScriptException {
		logCommand(strings[2], new Object[0]);
		Boolean result = runInSession(new IsPromptShowingAction(this));
		return result.booleanValue();
	}

	@Override
	public boolean isProgressDialogShowing() throws ScriptException {
		logCommand(strings[7], new Object[0]);
		Boolean result = runInSession(new IsProgressShowingAction(this));
		return result.booleanValue();
	}

	@Override
	public boolean waitUntilReadyOrPrompt(Integer timeoutMillis) throws ScriptException {
		logCommand(strings[3], timeoutMillis);

		long timeout = Long.MAX_VALUE;
		if (timeoutMillis != null) {
			timeout = System.currentTimeMillis() + timeoutMillis;
		}

		while (true) {
			// Uses the private check, which does not log, so polling adds only the one log entry
			// made above.
			if (checkReadyOrPrompt()) return true;

			if (System.currentTimeMillis() > timeout) return false;

			ThreadUtil.sleepOrFail(POLL_INTERVAL_MS);
		}
	}

	private boolean checkReadyOrPrompt() throws ScriptException {
		return runInSession(new IsReadyOrPromptAction(this));
	}

	@Override
	public boolean waitUntilProgressEndedOrPrompt(Integer timeoutMillis) throws ScriptException {
		logCommand(strings[11], timeoutMillis);

		long timeout = Long.MAX_VALUE;
		if (timeoutMillis != null) {
			timeout = System.currentTimeMillis() + timeoutMillis;
		}

		while (true) {
			// Same deadline and polling rules as waitUntilReady, using the
			// progress-ended-or-prompt check.
			if (checkProgressEndedOrPrompt()) return true;

			if (System.currentTimeMillis() > timeout) return false;

			ThreadUtil.sleepOrFail(POLL_INTERVAL_MS);
		}
	}

	private boolean checkProgressEndedOrPrompt() throws ScriptException {
		return runInSession(new IsProgressEndedAction(this));
	}

	@Override
	public void resetStyles() throws ScriptException {
		logCommand(strings[17], new Object[0]);
		runInSession(new ResetStylesAction(this));
	}

	@Override
	public boolean isCycling() throws ScriptException {
		logCommand(strings[16], new Object[0]);
		return runInSession(new FlagCheckTask(this)).booleanValue();
	}

	@Override
	public void stopCycling() throws ScriptException {
		logCommand(strings[13], new Object[0]);
		runInSession(new StopCyclingAction(this));
	}

	@Override
	public void clearMemory() throws ScriptException {
		logCommand(strings[14], new Object[0]);
		// Runs on the calling thread, not through runInSession.
		StopWatch.settle();
	}

	/**
	 * Package-level static bridge that lets task classes holding a driver reach its protected
	 * component.
	 */
	static Component getComponent(ScriptDriver driver) {
		return driver.getComponent();
	}

	/**
	 * Returns null when the view is not a ModalWindowGuard, so callers must handle the missing
	 * case.
	 */
	static ClosableFrame getDocument(ScriptDriver driver) {
		return driver.getDocument();
	}

	public static void setFlags(int[] flags) {
		ScriptDriver.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}
