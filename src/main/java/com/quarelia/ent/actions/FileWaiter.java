package com.quarelia.ent.actions;

import com.quarelia.util.ScriptEvalException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.PrintWriter;
import java.util.regex.Pattern;

/**
 * Waits for the file of a {@link WaitForFile} action to appear, looking for it again after the action's pause.
 * The name of the file may hold the wildcards {@code *} and {@code ?}; they match case-sensitively where the
 * action asks for it.
 */
class FileWaiter {

	private final WaitForFile action;
	private final String waitingMessage;
	private final PrintWriter out;

	FileWaiter(WaitForFile action, String waitingMessage, PrintWriter out) {
		this.action = action;
		this.waitingMessage = waitingMessage;
		this.out = out;
	}

	/**
	 * Returns once the file exists; fails where it has not appeared within the given time (no limit where it
	 * is not positive).
	 */
	void waitFor(long timeoutMillis) throws InterruptedException {
		final long deadline = System.currentTimeMillis() + timeoutMillis;
		final long pauseMillis = Math.max(1, action.timeToSleepInSecs) * 1000L;
		while (!exists()) {
			final long left = deadline - System.currentTimeMillis();
			if (timeoutMillis > 0 && left <= 0) {
				throw new ScriptEvalException(action.file);
			}
			out.println(waitingMessage + action.file);
			out.flush();
			Thread.sleep(timeoutMillis > 0 ? Math.min(pauseMillis, left) : pauseMillis);
		}
	}

	private boolean exists() {
		final String path = action.file;
		if (path == null) {
			return false;
		}
		final int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		final String name = path.substring(slash + 1);
		if (name.indexOf('*') < 0 && name.indexOf('?') < 0) {
			final Resource file = ResourceLoader2.load(path);
			return file != null && file.exists();
		}
		final Resource folder = ResourceLoader2.load(slash < 0 ? "." : path.substring(0, slash + 1));
		if (folder == null || !folder.exists()) {
			return false;
		}
		final boolean caseSensitive = Boolean.TRUE.equals(action.caseSenstiveWildcardMatch);
		final Pattern pattern = Pattern.compile(toRegex(name), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
		return folder.listChildren(r -> pattern.matcher(r.getName()).matches()).length > 0;
	}

	private static String toRegex(String wildcard) {
		final StringBuilder regex = new StringBuilder();
		int start = 0;
		for (int i = 0; i < wildcard.length(); i++) {
			final char c = wildcard.charAt(i);
			if (c == '*' || c == '?') {
				if (i > start) {
					regex.append(Pattern.quote(wildcard.substring(start, i)));
				}
				regex.append(c == '*' ? ".*" : ".");
				start = i + 1;
			}
		}
		if (start < wildcard.length()) {
			regex.append(Pattern.quote(wildcard.substring(start)));
		}
		return regex.toString();
	}
}
